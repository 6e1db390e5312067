/*
 * Draws a downward-pointing arrow with BaseDrawable's paint: a narrow shaft runs from the top edge
 * into a head whose tip touches the bottom centre. The path is rebuilt only when the bounds size
 * changes.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.drawable.BaseDrawable;

public class ArrowDrawable extends BaseDrawable {

    public final Path path = new Path();
    public int cachedWidth = 0;
    public int cachedHeight = 0;

    @Override
    public void draw(@androidx.annotation.NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Both cached values start at 0, so 0x0 bounds on the first draw skip building and draw an
        // empty path.
        if (cachedWidth != width || cachedHeight != height) {
            // 整数除法后再转为 float；0.70710677f 即 sin 45°
            float arrowWidth = width * 30 / 225;
            float s = width * 30 / 225;
            path.reset();
            // Shaft width and wing depth are both width*30/225, so 225x225 gives 30. That puts the
            // wing inner corners at (21.2, 91.3) and (203.8, 91.3), and the shaft meets the head
            // at y 167.6.
            path.moveTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.lineTo(s * 0.70710677f, height / 2f - s * 0.70710677f);
            path.lineTo(width / 2f - arrowWidth / 2f, height - s / 0.70710677f - arrowWidth / 2f);
            path.lineTo(width / 2f - arrowWidth / 2f, 0);
            path.lineTo(width / 2f + arrowWidth / 2f, 0);
            path.lineTo(width / 2f + arrowWidth / 2f, height - s / 0.70710677f - arrowWidth / 2f);
            path.lineTo(width - s * 0.70710677f, height / 2f - s * 0.70710677f);
            path.lineTo(width, height / 2f);
            path.close();
            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
