/*
 * Stand-in for discrete-scrollview's DiscreteScrollItemTransformer
 * (com.yarolegovich:discrete-scrollview), which the registry does not serve.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    /** position: 0 for the centred item, -1 / 1 for an item one place before / after it. */
    void transformItem(View item, float position);
}
