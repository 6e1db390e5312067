/*
 * Stand-in for the TopOn (AnyThink) ad SDK's AdError (com.anythink.sdk:core), which the registry
 * does not serve. Ads are not rebuilt: every load answers with one of these.
 */
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The answer to every load: no ad available. */
    public static AdError noFill(String placementId) {
        return new AdError("no_fill", "No ad available for placement " + placementId + " (stand-in ad SDK)");
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", desc=" + desc + "}";
    }
}
