package com.lv.chatgpt.view.new_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.interceptor.RequestInterceptor;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the photo job tests: the stand-in server, waiting, and the photo picker. */
public final class PhotoJobs {
    public static StubServer server;

    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
    }

    /** Runs the main looper until the condition holds (up to seconds). */
    public static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** A picture drawn by the stand-in, saved as a local file. */
    public static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (InputStream in = new URL(server.url() + "/pic/" + name + "-" + width + "x" + height + ".png").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    /** The shown bitmap is the served picture, scaled: same shape, colours close on a 6x6 grid. */
    public static void assertShows(String url, Bitmap shown) throws Exception {
        BufferedImage served = ImageIO.read(new URL(url));
        assertEquals(served.getWidth() * shown.getHeight(), served.getHeight() * shown.getWidth(), served.getWidth());
        long difference = 0;
        for (int i = 1; i < 7; i++) {
            for (int j = 1; j < 7; j++) {
                int a = served.getRGB(served.getWidth() * i / 7, served.getHeight() * j / 7);
                int b = shown.getPixel(shown.getWidth() * i / 7, shown.getHeight() * j / 7);
                for (int shift = 0; shift < 24; shift += 8) {
                    difference += Math.abs((a >> shift & 255) - (b >> shift & 255));
                }
            }
        }
        assertTrue("colour difference " + difference, difference < 36 * 3 * 12);
    }

    /** Answers the image picker the activity has just opened with the given file. */
    public static void pick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
