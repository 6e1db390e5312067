/*
 * Subclasses RecyclerView and only passes the three standard constructors through, adding no
 * behavior; the two-argument form lets layouts inflate it from XML.
 */
package com.lv.chatgpt.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ChildClickRecyclerView extends RecyclerView {
    public ChildClickRecyclerView(Context context) {
        super(context);
    }

    public ChildClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildClickRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
