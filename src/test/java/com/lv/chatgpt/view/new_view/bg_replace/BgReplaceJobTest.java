package com.lv.chatgpt.view.new_view.bg_replace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.lv.chatgpt.R;
import com.lv.chatgpt.widget.sticker.Sticker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.support.BitmapUtil2;

import static com.lv.chatgpt.view.new_view.PhotoJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgReplaceJobTest {

    @BeforeClass
    public static void setUp() throws Exception {
        startServer();
    }

    @Test
    public void aPhotoAndATemplateGiveTheCutOutOverThatBackground() throws Exception {
        NewBgReplaceActivity screen = Robolectric.buildActivity(NewBgReplaceActivity.class).setup().get();
        waitFor(10, () -> screen.recyclerBg.getChildCount() > 0);
        View addImage = screen.findViewById(R.id.layoutAddImage);
        assertTrue(addImage.isShown());
        addImage.performClick();
        pick(screen, picture("a-person", 200, 300));
        waitFor(20, () -> screen.stickerView.getStickerCount() == 1);
        Drawable placeholder = screen.imageBgPreview.getDrawable();
        screen.recyclerBg.getChildAt(0).performClick();
        waitFor(10, () -> screen.imageBgPreview.getDrawable() != null && screen.imageBgPreview.getDrawable() != placeholder);
        screen.findViewById(R.id.layoutEditBar).performClick();
        waitFor(10, () -> screen.photoView.getVisibility() == View.VISIBLE && screen.photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap composed = ((BitmapDrawable) screen.photoView.getDrawable()).getBitmap();
        // the template reaches the picture's corners, no transparent oval around it
        for (int x : new int[]{0, composed.getWidth() - 1}) {
            assertEquals(255, Color.alpha(composed.getPixel(x, 0)));
            assertEquals(255, Color.alpha(composed.getPixel(x, composed.getHeight() - 1)));
        }
        Bitmap background = BitmapUtil2.captureView(screen.imageBgPreview);
        // where the stand-in's cut-out is opaque the picture shows it, elsewhere the background
        Sticker sticker = screen.stickerView.stickers.get(0);
        Bitmap cutOut = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        int[] counts = new int[4];
        for (int x = 0; x < cutOut.getWidth(); x += 3) {
            for (int y = 0; y < cutOut.getHeight(); y += 3) {
                float[] at = {x + 0.5f, y + 0.5f};
                sticker.matrix.mapPoints(at);
                int shown = composed.getPixel((int) at[0], (int) at[1]);
                int alpha = Color.alpha(cutOut.getPixel(x, y));
                int expected = alpha == 255 ? cutOut.getPixel(x, y) : background.getPixel((int) at[0], (int) at[1]);
                if (alpha == 255 || alpha == 0) {
                    counts[alpha / 255 * 2]++;
                    counts[alpha / 255 * 2 + 1] += close(shown, expected) && Color.alpha(shown) == 255 ? 1 : 0;
                }
            }
        }
        assertTrue(java.util.Arrays.toString(counts), counts[0] > 20 && counts[2] > 20
                && counts[1] > counts[0] * 0.9 && counts[3] > counts[2] * 0.9);
        // the screen shows that result, not the edit canvas; Back shows the canvas again
        assertOnTop(screen.photoView);
        screen.findViewById(R.id.imageBack).performClick();
        assertOnTop(screen.stickerView);
    }

    /** Down its middle, the screen's pixels are the layer's own: nothing else shows there. */
    private static void assertOnTop(View layer) {
        layer.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        View frame = (View) layer.getParent();
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        Bitmap own = BitmapUtil2.captureView(layer);
        for (int y = 1; y < 8; y++) {
            assertEquals(own.getPixel(own.getWidth() / 2, own.getHeight() * y / 8), shown.getPixel(own.getWidth() / 2, own.getHeight() * y / 8));
        }
    }

    private static boolean close(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 64;
    }
}
