/*
 * Decodes animated WebP images for Glide through Android's ImageDecoder and wraps the resulting
 * AnimatedImageDrawable as a Glide resource. The two nested adapters take ByteBuffer and
 * InputStream sources. Their handles methods ask the header parsers whether the data is
 * ANIMATED_WEBP, and their decode methods turn the source into an ImageDecoder.Source and pass it
 * to the shared decode method. Each factory method builds its own outer decoder holding the given
 * parser list and array pool, wrapped in one adapter. A decoded drawable that isn't animated makes
 * decode fail with an IOException instead of returning another type.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.ByteBufferUtil;

public final class AnimatedWebpDecoder {
    /**
     * Used only by the InputStream header check; the ByteBuffer check reads the buffer without the
     * pool.
     */
    public final ArrayPool arrayPool;
    public final List<ImageHeaderParser> parsers;

    /**
     * Owns one AnimatedImageDrawable, and get returns that same instance on every call.
     */
    public static final class AnimatedDrawableResource implements Resource<Drawable> {
        public final AnimatedImageDrawable animatedDrawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.animatedDrawable = drawable;
        }

        @Override // engine.Resource
        public int getSize() {
            int bytesPerPixel = Util.getBytesPerPixel(Bitmap.Config.ARGB_8888);
            int width = this.animatedDrawable.getIntrinsicWidth();
            int height = this.animatedDrawable.getIntrinsicHeight();
            // Estimates the cost as two full ARGB_8888 frames at the intrinsic size, at 4 bytes
            // per pixel. A 100x50 image counts as 100*50*4*2 = 40000 bytes.
            return width * height * bytesPerPixel * 2;
        }

        @Override // engine.Resource
        public void recycle() {
            // Stops playback and removes the registered animation callbacks; nothing else is
            // released here.
            this.animatedDrawable.stop();
            this.animatedDrawable.clearAnimationCallbacks();
        }

        @Override // engine.Resource
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override // engine.Resource
        public AnimatedImageDrawable get() {
            return this.animatedDrawable;
        }
    }

    public static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override // load.ResourceDecoder
        public Resource<Drawable> decode(ByteBuffer source, int width, int height, Options options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return this.decoder.decode(imageSource, width, height, options);
        }

        @Override // load.ResourceDecoder
        public boolean handles(ByteBuffer source, Options options) throws IOException {
            return this.decoder.isAnimatedWebp(source);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override // load.ResourceDecoder
        public Resource<Drawable> decode(InputStream source, int width, int height, Options options) throws IOException {
            // Reads the whole stream into a ByteBuffer first, so the full encoded image is held in
            // memory before ImageDecoder sees it.
            ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
            return this.decoder.decode(imageSource, width, height, options);
        }

        @Override // load.ResourceDecoder
        public boolean handles(InputStream source, Options options) throws IOException {
            return this.decoder.isAnimatedWebp(source);
        }
    }

    public AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    /**
     * Shared decode step for both adapters. Only an AnimatedImageDrawable result is returned, and
     * any other drawable becomes an IOException whose message includes that drawable.
     */
    public Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        // DefaultOnHeaderDecodedListener receives the requested width, height and options before the image
        // is decoded.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
    }

    /**
     * Each call creates a separate AnimatedWebpDecoder, so decoders from different calls share
     * only the parser list and pool passed in.
     */
    public static ResourceDecoder<ByteBuffer, Drawable> buildByteBufferDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new ByteBufferDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    public static ResourceDecoder<InputStream, Drawable> buildStreamDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new StreamDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    public boolean isAnimatedWebp(InputStream source) throws IOException {
        return isAnimatedWebpType(com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.parsers, source, this.arrayPool));
    }

    public boolean isAnimatedWebp(ByteBuffer buffer) throws IOException {
        return isAnimatedWebpType(com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.parsers, buffer));
    }

    /**
     * Only ANIMATED_WEBP passes; every other image type, including still WebP, is rejected.
     */
    public final boolean isAnimatedWebpType(ImageHeaderParser.ImageType imageType) {
        return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    }
}
