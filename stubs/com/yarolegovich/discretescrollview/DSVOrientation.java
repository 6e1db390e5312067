/*
 * Stand-in for discrete-scrollview's DSVOrientation (com.yarolegovich:discrete-scrollview), which
 * the registry does not serve.
 */
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
