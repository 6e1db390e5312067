package com.anythink.sdk.view;

import com.anythink.sdk.TopOnApp;

/**
 * Static helper; it holds no state.
 */
public final class NativeAdScenarioLauncher {

    /**
     * Enters the given native ad scenario, then asks the listener to show the ad.
     *
     * @param adListener listener that shows the ad
     * @param scenario   scenario
     * @param scenarioId scenario ID
     */
    public static void launchScenario(CustomNativeAdListener adListener, String scenario, String scenarioId) {
        // The scenario is entered before show is called, so showing happens inside that scenario.
        TopOnApp.getInstance().entryNativeAdScenario(scenario, scenarioId);
        adListener.show();
    }
}
