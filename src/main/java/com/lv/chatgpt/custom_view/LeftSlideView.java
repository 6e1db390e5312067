/*
 * Places two children side by side: the first as wide as the available width, and the second right
 * after it at its own measured width, both at the first child's measured height. onMeasure stores
 * these sizes in fields that onLayout then uses, so layout relies on a prior measure pass. Both
 * methods assume at least two children.
 */
package com.lv.chatgpt.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LeftSlideView extends ViewGroup {
    public int mLeftWidth = 0;
    public int mRightWidth = 0;
    public int mHeight = 0;

    public LeftSlideView(Context context) {
        super(context);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View leftChild = getChildAt(0);
        View rightChild = getChildAt(1);
        leftChild.layout(0, 0, mLeftWidth, mHeight);
        // At this point mRightWidth holds the combined width, so the right child spans from the
        // end of the first child to the total; for example, 1080 + 240 places it from 1080 to
        // 1320.
        rightChild.layout(mLeftWidth, 0, mRightWidth, mHeight);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        mRightWidth = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        mLeftWidth = width;
        View leftChild = getChildAt(0);
        mHeight = leftChild.getMeasuredHeight();
        // mRightWidth starts as the first child's width so that adding the second child's width
        // gives the total used as this view's width.
        leftChild.measure(mRightWidth = getDefaultSize(mLeftWidth, widthMeasureSpec), mHeight);
        leftChild.getLayoutParams().width = mRightWidth;

        // 加上右侧宽度
        View rightChild = getChildAt(1);
        // After this addition mRightWidth is the total width that both setMeasuredDimension and
        // onLayout use.
        mRightWidth += rightChild.getMeasuredWidth();
        rightChild.measure(rightChild.getMeasuredWidth(), mHeight);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mRightWidth, mHeight);
    }

}
