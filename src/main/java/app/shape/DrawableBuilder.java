/*
 * Builds a Drawable from public fields, set directly or through the chained setters, once build is
 * called. When stateDrawables is non-empty, the result is a StateListDrawable built from that map
 * alone, and all shape fields are ignored. Otherwise buildShape makes a GradientDrawable: a
 * gradient when both orientation and colors are set, else a solid fill. In both shape cases,
 * shape, stroke and the four corner radii are then applied.
 */
package app.shape;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.Map;

public class DrawableBuilder {

    public Map<Integer, Drawable> stateDrawables;
    public GradientDrawable.Orientation orientation;
    public int[] colors;
    public int shape = GradientDrawable.RECTANGLE;
    public int solidColor = Color.WHITE;
    public float radius = 0;
    /**
     * The corners copy radius while it is still 0, so all four start at 0. Assigning radius later
     * does not change them; setCornerRadius updates all four.
     */
    public float cornerTopLeft = radius;
    public float cornerTopRight = radius;
    public float cornerBottomLeft = radius;
    public float cornerBottomRight = radius;
    public int strokeWidth = 0;
    public int strokeColor = Color.GRAY;
    /**
     * A dashWidth of 0 draws the stroke as an unbroken line.
     */
    public float dashWidth = 0;
    public float dashGap = 0;

    public static DrawableBuilder create() {
        return new DrawableBuilder();
    }

    public DrawableBuilder setSolidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public DrawableBuilder setCornerRadius(float radius) {
        return setCornerRadii(radius, radius, radius, radius);
    }

    public DrawableBuilder setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.cornerTopLeft = topLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomLeft = bottomLeft;
        this.cornerBottomRight = bottomRight;
        return this;
    }

    public Drawable build() {
        if (stateDrawables != null && stateDrawables.size() > 0) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            for (Map.Entry<Integer, Drawable> stateDrawable : stateDrawables.entrySet()) {
                // Each map key is one state attribute. StateListDrawable uses the first added
                // state that matches, so the map's iteration order decides priority.
                stateListDrawable.addState(new int[]{stateDrawable.getKey()}, stateDrawable.getValue());
            }
            return stateListDrawable;
        } else {
            return buildShape();
        }
    }

    public final Drawable buildShape() {
        GradientDrawable gradientDrawable;
        // When only one of orientation and colors is set, the solid-colour branch is used.
        if (orientation != null && colors != null) {
            gradientDrawable = new GradientDrawable(orientation, colors);
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(solidColor);
        }
        gradientDrawable.setShape(shape);
        gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        // GradientDrawable wants eight values, an x and y radius per corner, clockwise: top-left,
        // top-right, bottom-right, bottom-left. Each corner's single radius fills both of its
        // slots.
        gradientDrawable.setCornerRadii(new float[]{cornerTopLeft, cornerTopLeft, cornerTopRight, cornerTopRight, cornerBottomRight, cornerBottomRight, cornerBottomLeft, cornerBottomLeft});
        return gradientDrawable;
    }

}
