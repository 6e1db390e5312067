package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Builds Glide transition options that cross-fade drawables, using either a default
 * DrawableCrossFadeFactory builder or one given an int.
 */
public final class DrawableRequestOptions extends TransitionOptions<DrawableRequestOptions, Drawable> {
    public static DrawableRequestOptions withDefaults() {
        return new DrawableRequestOptions().withDefaultTransform();
    }

    public static DrawableRequestOptions withFrame(int frameTimeMicros) {
        // The int goes unchanged to the builder constructor, which Glide reads as the cross-fade
        // duration.
        return new DrawableRequestOptions().withTransform(frameTimeMicros);
    }

    @Override
    public boolean equals(Object o2) {
        // Equality also requires this exact subclass. hashCode keeps delegating to the parent, so
        // equal objects still hash alike.
        return (o2 instanceof DrawableRequestOptions) && super.equals(o2);
    }

    public DrawableRequestOptions withDefaultTransform() {
        return transform(new DrawableCrossFadeFactory.Builder());
    }

    public DrawableRequestOptions withTransform(int frameTimeMicros) {
        return transform(new DrawableCrossFadeFactory.Builder(frameTimeMicros));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public DrawableRequestOptions transform(DrawableCrossFadeFactory.Builder builder) {
        return applyTransform(builder.build());
    }

    public DrawableRequestOptions applyTransform(DrawableCrossFadeFactory transformation) {
        // transition returns this same options object, so chained calls keep the
        // DrawableRequestOptions type.
        return transition(transformation);
    }
}
