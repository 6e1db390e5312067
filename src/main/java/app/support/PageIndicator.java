/*
 * Draws a row of page dots in a LinearLayout: the selected page gets a 60x30 rectangle and the
 * others 30x30 ovals, each with a 20 pixel right margin. The first call with a non-zero size
 * creates the views, and later calls only restyle the children already present.
 */
package app.support;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lv.chatgpt.R;

public class PageIndicator {
    public void drawIndicator(Context context, int size, int selectedPosition, LinearLayout indicatorLayout) {
        // With size 0 nothing changes, even if old indicator views remain in the layout.
        if (size == 0) return;

        // Once children exist, size is ignored and exactly the existing children are restyled, so
        // a changed page count adds or removes no dots. Every child must be an ImageView or the
        // cast throws ClassCastException.
        if (indicatorLayout.getChildCount() > 0) {
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                if (selectedPosition == i) {
                    // LayoutParams values here are raw pixels, not dp.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(60, 30);
                    imageParams.setMargins(0, 0, 20, 0); // 设置左、上、右、下边距
                    imageView.setLayoutParams(imageParams);
                    imageView.setImageResource(R.drawable.rectangle_design); // 设置选中状态的矩形图标
                } else {
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(30, 30);
                    imageParams.setMargins(0, 0, 20, 0); // 设置左、上、右、下边距
                    imageView.setLayoutParams(imageParams);
                    imageView.setImageResource(R.drawable.oval_design); // 设置未选中状态的椭圆形图标
                }
            }
        }
        else {// 如果 indicatorLayout 中没有视图，则创建新的视图并添加到 indicatorLayout 中
            for (int i = 0; i < size; i++) {

                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams imageParams;

                // A selectedPosition outside 0 to size-1 leaves every dot as an oval.
                if (i == selectedPosition) {
                    // 设置选中状态的矩形图标
                    imageParams = new LinearLayout.LayoutParams(60,30); // 设置 ImageView 大小
                    imageParams.setMargins(0, 0, 20, 0); // 设置左、上、右、下边距
                    imageView.setLayoutParams(imageParams);
                    imageView.setImageResource(R.drawable.rectangle_design);
                } else {
                    imageParams = new LinearLayout.LayoutParams(30, 30); // 设置 ImageView 大小
                    imageParams.setMargins(0, 0, 20, 0); // 设置左、上、右、下边距
                    imageView.setLayoutParams(imageParams);
                    imageView.setImageResource(R.drawable.oval_design); // 设置未选中状态的椭圆形图标
                }
                indicatorLayout.addView(imageView, imageParams); // 将 ImageView 添加到 indicatorLayout 中
            }
        }
    }
}
