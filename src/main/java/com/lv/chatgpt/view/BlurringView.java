/*
 * Draws a blurred copy of another view, blurTarget, under a translucent overlay color. On each
 * draw, prepareBuffers sizes a downsampled bitmap and RenderScript allocations to the target,
 * onDraw paints the target into that bitmap through a shrinking canvas, and blurBitmap runs
 * ScriptIntrinsicBlur on it. The result may be cut to its bottom rows, then it is drawn scaled
 * back up at the target's offset. The RenderScript context is destroyed on detach and rebuilt on
 * attach, which forces the buffers to be rebuilt too.
 */
package com.lv.chatgpt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;

/**
 * Gaussian Blur using RenderScript
 */
public class BlurringView extends View {
    /**
     * Sentinel for cornerRadius meaning "no cropping"; any other value is a height in dp of bottom
     * rows to keep.
     */
    public static final int ROUNDING_RADIUS = -1;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;

    public Canvas blurCanvas;
    public Bitmap blurredBitmap;
    public Bitmap downsampledBitmap;

    public Allocation inputAllocation;
    public Allocation outputAllocation;
    /**
     * View whose pixels are blurred; it is assigned from outside, and nothing is drawn while it is
     * null.
     */
    public View blurTarget;

    public int overlayColor;
    public int downsampleFactor;
    /**
     * Set when the downsample factor changes, so prepareBuffers rebuilds even if the target size
     * is unchanged.
     */
    public boolean sizeChanged = false;
    public int lastWidth;
    public int lastHeight;

    /**
     * Despite its name, it is used as a crop height in dp, not a corner radius.
     */
    public int cornerRadius;

    private int blurRadius;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getResources();
        int defaultOverlayColor = Color.parseColor("#50FFFFFF");
        initRenderScript(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.BlurringView);
        // Styled attribute indices 0, 1 and 2 give blur radius, downsample factor and overlay
        // color, with defaults 11, 6 and the translucent white above.
        setBlurRadius(attributes.getInt(0, 11));
        setDownsampleFactor(attributes.getInt(1, 6));
        setOverlayColor(attributes.getColor(2, defaultOverlayColor));
        attributes.recycle();
    }

    public void setBlurRadius(int radius) {
        // ScriptIntrinsicBlur accepts radii in (0, 25]. The value is kept in blurRadius so it can
        // be reapplied when the script is recreated on attach.
        blurScript.setRadius(radius);
        blurRadius = radius;
    }

    public void setDownsampleFactor(int factor) {
        // A factor of zero or less would divide by zero or flip the scale in prepareBuffers, so it
        // is rejected.
        if (factor <= 0) {
            throw new IllegalArgumentException(
                    "Downsample factor must be greater" + " than 0.");
        }

        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            sizeChanged = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    public final void initRenderScript(Context context) {
        renderScript = RenderScript.create( context );
        blurScript = ScriptIntrinsicBlur.create( renderScript, Element.U8_4( renderScript ) );
    }

    public boolean prepareBuffers() {
        // Target size of the view
        int viewWidth = blurTarget.getWidth();
        int viewHeight = blurTarget.getHeight();

        // Rebuilds on the first draw, after a factor change, or when the target's size differs
        // from the last build.
        final boolean changed = sizeChanged || lastWidth
                != viewWidth || lastHeight != viewHeight;

        // Re-create blurCanvas and allocations if necessary
        if (blurCanvas == null || changed) {
            sizeChanged = false;
            lastWidth = viewWidth;
            lastHeight = viewHeight;

            // The following manipulation is to achieve the expected scaling
	        // effect and pixelation.
            int scaledWidth = viewWidth / downsampleFactor;
            int scaledHeight = viewHeight / downsampleFactor;
            // Rounds up to the next multiple of 4 and always adds 4, even for exact multiples:
            // width 1080 with factor 6 gives 180, then 184; width 1000 gives 166, then 164 + 4 =
            // 168.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // Bitmaps are reused when their size already matches, but the canvas and allocations
            // below are rebuilt on every change.
            if (blurredBitmap == null || blurredBitmap.getWidth() != scaledWidth
                    || blurredBitmap.getHeight() != scaledHeight) {

                downsampledBitmap = Bitmap.createBitmap(scaledWidth,
                        scaledHeight, Bitmap.Config.ARGB_8888);
                if (downsampledBitmap == null) {
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(scaledWidth,
                        scaledHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }
            blurCanvas = new Canvas(downsampledBitmap);
            // Shrinking the canvas lets blurTarget.draw paint at full coordinates straight into
            // the small bitmap.
            blurCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);

            inputAllocation = Allocation.createFromBitmap(renderScript, downsampledBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation has the same type as the input, so copyTo in blurBitmap needs
            // a bitmap of the downsampled size.
            outputAllocation = Allocation.createTyped( renderScript, inputAllocation.getType() );
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderScript == null) {
            initRenderScript(getContext());
            blurScript.setRadius(blurRadius);
            // Clearing the canvas forces prepareBuffers to recreate allocations, because the old
            // ones belonged to the destroyed RenderScript context.
            blurCanvas = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurTarget != null) {
            if (prepareBuffers()) {
                // Fill with the target's background color, or transparent
                if (blurTarget.getBackground() != null
                        && blurTarget.getBackground() instanceof ColorDrawable) {
                    // The bitmap is cleared before each draw so stale pixels from the previous
                    // frame do not show through a target that has no opaque background.
                    downsampledBitmap.eraseColor(
                            ((ColorDrawable) blurTarget.getBackground()).getColor());
                } else {
                    downsampledBitmap.eraseColor(Color.TRANSPARENT);
                }

                blurTarget.draw(blurCanvas);

                // Perform blur using RenderScript
                if (cornerRadius != ROUNDING_RADIUS) {
                    // The dp height is converted to pixels and applied to the downsampled bitmap;
                    // -1 passes through unchanged, so no crop is made.
                    blurBitmap(SizeUtils.dp2px(cornerRadius));
                } else {
                    blurBitmap(cornerRadius);
                }

                // Draw blurred bitmap onto the view with correct scale
                canvas.save();
                // Offsets by the target's position relative to this view, then scales by the
                // factor so the small bitmap covers the target's full size.
                canvas.translate(blurTarget.getX() - getX(), blurTarget.getY() - getY());
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurredBitmap, 0, 0, null);
                canvas.restore();
            }
            // The overlay is drawn whenever a target is set, even when buffer preparation failed
            // and no blurred image was drawn.
            canvas.drawColor(overlayColor);
        }
    }


    public void blurBitmap(int roundPx) {
        try {
            // Copy the original image to inputAllocation
            inputAllocation.copyFrom(downsampledBitmap);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            // Copy the allocation to the bitmap
            if (blurredBitmap.getWidth() != downsampledBitmap.getWidth()
                    || blurredBitmap.getHeight() != downsampledBitmap.getHeight()) {
                blurredBitmap = Bitmap.createBitmap(downsampledBitmap.getWidth(),
                        downsampledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            outputAllocation.copyTo(blurredBitmap);
            // If a height is given, keep only that many rows from the bottom
            if (roundPx != ROUNDING_RADIUS) {
                blurredBitmap = cropBitmap(blurredBitmap, roundPx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the bottom cornerRadius rows at full width: a 184-row bitmap with a crop of 40 keeps
     * rows 144 to 183. The source is recycled when a new bitmap was returned, so callers must
     * replace their reference with the result.
     */
    public final Bitmap cropBitmap(Bitmap bitmap, int cornerRadius){
    	if(bitmap == null){
    		return null;
    	}
        int width = bitmap.getWidth();
        int height = cornerRadius;

        Bitmap croppedBit = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - height, width, height, null, false);

        if(!bitmap.equals(croppedBit) && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        return croppedBit;
    }

}
