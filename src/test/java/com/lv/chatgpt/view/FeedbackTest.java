package com.lv.chatgpt.view;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lv.chatgpt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.data.PermissionConstants;
import app.support.ImageEncoder;
import app.interceptor.RequestInterceptor;
import server.StubServer;

import static com.lv.chatgpt.view.new_view.HomeFeedTest.assertWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: the form with a gallery picture reaches the stand-in; an empty one does not. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StubServer stub;

    /** The gallery: one picture whose file path is in the DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void stop() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        stub.stop();
    }

    private static File picture(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aFilledFormReachesTheStandInAndAnEmptyOneSendsNothing() throws Exception {
        stub = StubServer.start(0);
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, stub.url());
        File first = picture("p", 40), picture = picture("q", 20);
        Gallery.path = first.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.galleryPermissions);
        FeedbackInformationActivity activity = Robolectric.buildActivity(FeedbackInformationActivity.class).setup().get();
        assertWhole(activity.titleView);

        activity.findViewById(R.id.button5).performClick();
        activity.findViewById(R.id.imageView3).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        // the slot's picture replaced by another: only the new one counts and is sent
        Gallery.path = picture.getPath();
        activity.findViewById(R.id.imageView3).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/2")));
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.textView7)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit1)).setText("The keyboard hides the send key");
        ((EditText) activity.findViewById(R.id.editTextTextPersonName)).setText("me@mail.example");
        activity.findViewById(R.id.button5).performClick();
        AgreementTest.until(() -> !stub.feedback().isEmpty());
        AgreementTest.until(activity::isFinishing);

        assertEquals(1, stub.feedback().size());
        JsonObject sent = stub.feedback().get(0);
        assertEquals("The keyboard hides the send key", sent.get("issue").getAsString());
        assertEquals("me@mail.example", sent.get("email").getAsString());
        assertEquals("1.0(1)", sent.get("version").getAsString());
        assertEquals(1, sent.get("picturePath").getAsJsonArray().size());
        assertEquals(ImageEncoder.toBase64DataUri(picture.getPath()), sent.get("picturePath").getAsJsonArray().get(0).getAsString());
        assertTrue(sent.get("picturePath").getAsJsonArray().get(0).getAsString().startsWith("data:image/jpg;base64,"));
        assertTrue(sent.has("deviceId") && sent.has("feedbackTime") && sent.has("model") && sent.has("androidVersion"));
    }
}
