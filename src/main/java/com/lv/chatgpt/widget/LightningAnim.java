/*
 * Draws a translucent diagonal light band that sweeps across a rounded rectangle. When the view
 * first gets a nonzero width, it creates a three-stop gradient (transparent, middleColor,
 * transparent) drawn with LIGHTEN blending. A 0-to-1 ValueAnimator shifts the gradient's local
 * matrix on every frame and invalidates. With autoRun on, the animator repeats forever and starts
 * after the first global layout, which also sets ready so onDraw begins painting. Detaching
 * cancels the animator and notes whether it was running, so attaching can restart it.
 */
package com.lv.chatgpt.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import app.support.DimenUtil;

/**
 * 单向渐变光效
 */
public class LightningAnim extends View {

    // 渐变终点 x 相对视图宽度的倍数
    public float angleMultiple = 0.3f;
    /**
     * Read only in setupAnimator, which runs inside the constructor, so changing this or autoRun
     * afterwards has no effect unless setupAnimator runs again.
     */
    public long duration = 2000;
    public boolean autoRun = true;
    //stop color: trans,color,trans
    public float[] positions;
    /**
     * Used as the centre gradient stop. Like angleMultiple and positions, it is read only when the
     * shader is built on the first nonzero size.
     */
    public int middleColor = 0x90ffffff;
    public RectF bounds;
    public float radius;

    public Paint paint;
    public ValueAnimator animator;
    public int viewWidth = 0, viewHeight = 0;
    public float translateX = 0f, translateY = 0f;
    public Matrix matrix;
    public Shader shader;
    /**
     * Set by the one-shot layout listener; until then onDraw paints nothing.
     */
    public boolean ready = false;
    /**
     * Records whether the animator was running at detach, so onAttachedToWindow knows whether to
     * resume it.
     */
    private boolean resumeOnAttach = false;

    private void updateShader(final ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        // X runs from -2w to +2w over one pass, so the band starts and ends off-screen. With w =
        // 100, a fraction of 0.25 gives -100 and 0.5 gives 0. Y moves from 0 down to h.
        translateX = fraction * 4 * viewWidth - 2 * viewWidth;
        translateY = fraction * viewHeight;
        // Matrix and shader stay null until the first nonzero size, so early frames only
        // invalidate.
        if (matrix != null) matrix.setTranslate(translateX, translateY);
        if (shader != null) {
            shader.setLocalMatrix(matrix);
        }
        invalidate();
    }

    public final void initFields() {
        // Default corner radius of 16 dp; onDraw reads radius on every frame, so setRadius takes
        // effect on the next draw.
        radius = DimenUtil.dpToPx(this.getContext(), 16.0f);
        // Stops at 10%, 50% and 90% for the transparent, middle and transparent colours.
        positions = new float[]{0.1f, 0.5f, 0.9f};
        bounds = new RectF();
        paint = new Paint();

        setupAnimator();
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    public void setAngleMultiple(float angleMultiple) {
        this.angleMultiple = angleMultiple;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param middleColor gradient's middle color
     */
    public void setMiddleColor(int middleColor) {
        this.middleColor = middleColor;
    }

    public void setOptions(float[] options) {
        this.positions = options;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setupAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> updateShader(animation));
        if (autoRun) {
            // -1 is ValueAnimator.INFINITE. Without autoRun the animator is built but never
            // started or repeated here.
            animator.setRepeatCount(-1);
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the start happens only on the first layout pass.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ready = true;
                    if (animator != null) animator.start();
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Needs both ready (the first layout happened) and matrix (the first nonzero size
        // happened).
        if (ready && null != matrix) canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the animator was running when the view was last detached; the flag is
        // then cleared.
        if (resumeOnAttach && animator != null && !animator.isStarted()) animator.start();
        resumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Captured before cancel, because after cancel isStarted reports false.
        resumeOnAttach = animator != null && animator.isStarted();
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight still hold the size from the previous layout during measuring;
        // onSizeChanged sets the bounds from the new size.
        bounds.set(0, 0, this.getWidth(), this.getHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Guarded by viewWidth so the shader is built only once; it is retried while the width is
        // still 0. Later size changes do not rebuild it.
        if (viewWidth == 0) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            if (viewWidth > 0) {
                // The gradient axis runs from the origin to (w × angleMultiple, h); for a 200×100
                // view with 0.3 that is (60, 100), which sets the band's tilt.
                shader = new LinearGradient(0.0f, 0.0f, viewWidth * angleMultiple, viewHeight,
                        new int[]{0x00ffffff, middleColor, 0x00ffffff},
                        positions,
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

                matrix = new Matrix();
                // Places the band two widths to the left, out of view, before the first animator
                // frame arrives.
                matrix.setTranslate(-2 * viewWidth, viewHeight);
                shader.setLocalMatrix(matrix);
                //each time SizeChange need reset bound
                bounds.set(0, 0, w, h);
            }
        }
    }

    public LightningAnim(Context context) {
        super(context);
        initFields();
    }

    public LightningAnim(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public LightningAnim(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }


}
