package com.lv.chatgpt.view.new_view.image_to_image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.interceptor.RequestInterceptor;
import app.adapter.HisImgAdapter;
import app.data.CacheManager;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import org.robolectric.shadows.ShadowChoreographer;
import java.awt.image.BufferedImage;
import java.net.URL;
import javax.imageio.ImageIO;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Image to image: styles -> album pick -> crop -> controlNet on the stand-in -> results (the second
 * locked while unpaid) -> share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToImageTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the screen to start an activity of the class, passing over others (permission requests). */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aPickedPhotoAndAStyleGiveStandInResultsTheSecondLocked() throws Exception {
        com.lv.chatgpt.view.new_view.vincent_diagram.CacheManagerUnpaid.reset();
        NewImg2ImgActivity styles = Robolectric.buildActivity(NewImg2ImgActivity.class, com.lv.chatgpt.view.new_view.HomeFeedTest.openFromHome("6", NewImg2ImgActivity.class)).setup().get();
        waitFor(() -> styles.adapter.getData().size() > 0);
        styles.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // turned once, as a rotation recreates it: the pages shown are the restored ones
        NewImg2ImgChooseActivity choose = Robolectric.buildActivity(NewImg2ImgChooseActivity.class, shadowOf(styles).getNextStartedActivity()).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        choose.styleFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick(); // album
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        shadowOf(choose).getNextStartedActivity(); // the same picker intent

        // the picker hands back a red photo, as Android's picker would
        File photo = new File(choose.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        NewImg2ImgDrawingActivity drawing = Robolectric.buildActivity(NewImg2ImgDrawingActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        waitFor(() -> drawing.photoView.getDrawable() != null);
        drawing.findViewById(R.id.style_r_916).performClick(); // 9:16
        View screen = drawing.getWindow().getDecorView(); // drawn once, as the display would
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        drawing.saveText.performClick();
        Intent next = started(drawing, NewImg2ImgResultActivity.class);
        // the upload is the drawn frame, 9:16, and the untouched slider sends its default strength
        Bitmap upload = BitmapFactory.decodeFile(next.getStringExtra("OR_SCALE_IMG_PATH"));
        assertEquals(drawing.borderView.getClipRect().width(), upload.getWidth(), 0);
        assertEquals(drawing.borderView.getClipRect().height(), upload.getHeight(), 0);
        assertEquals(9 * upload.getHeight(), 16 * upload.getWidth());
        assertEquals(0.5f, next.getFloatExtra("REDRAW_VALUE", 0), 0);

        // the result screen's loading animations run until the result shows: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        NewImg2ImgResultActivity result = Robolectric.buildActivity(NewImg2ImgResultActivity.class, next).setup().get();
        waitFor(() -> result.resultContainer.getVisibility() == View.VISIBLE && result.resultImageView.getDrawable() != null);
        assertEquals(3, result.history.size()); // the upload, then two results
        BufferedImage first = ImageIO.read(new URL(result.history.get(1).hisImgCompPath));
        assertTrue(result.history.get(1).hisImgCompPath.startsWith(server.url()));
        assertEquals(next.getIntExtra("OR_SCALE_IMG_WIDTH", 0), first.getWidth());
        assertFalse(0xffff0000 == first.getRGB(first.getWidth() / 2, first.getHeight() / 2)); // redrawn, not the photo kept
        assertEquals("4", CacheManager.getInstance().getAskQuotaText());
        assertTrue(SPUtils.getInstance().getString("result_img_uri_map").contains(result.history.get(1).hisImgCompPath));
        assertFalse(SPUtils.getInstance().getString("result_img_uri_map").contains(result.history.get(2).hisImgCompPath));

        HisImgAdapter.HisImgViewHolder second = (HisImgAdapter.HisImgViewHolder) result.historyRecycler.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, second.lockIcon.getVisibility());
        second.itemView.performClick();
        assertEquals(NewSubscribeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result.shareButton.performClick();
        ShareOrSaveActivity share = Robolectric.buildActivity(ShareOrSaveActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals(result.resultImageUrl, share.sharePath);
    }
}
