package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.bean.ShareBean;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.new_view.bg_replace.NewBgReplaceActivity;
import com.lv.chatgpt.view.new_view.faces_wap_template.CommitReplacementActivity;
import com.lv.chatgpt.view.new_view.faces_wap_template.SwapActivity;
import com.lv.chatgpt.view.new_view.image_to_image.ShareOrSaveActivity;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioGenerateActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.CacheManagerUnpaid;
import com.lv.chatgpt.view.new_view.vincent_diagram.ToImgResultActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import app.data.CacheManager;
import app.adapter.PhotoStudioStyleAdapter;
import app.dialog.ImageShareDialog;
import app.gen.StoragePaths;
import app.interceptor.RequestInterceptor;

import static app.support.RemindersTest.withConfig;
import static com.lv.chatgpt.view.new_view.PhotoJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving result images and the ask quota that sharing the app earns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @BeforeClass
    public static void setUp() throws Exception {
        startServer();
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
    }

    @Test
    public void savedResultImageIsWrittenToMediaStoreWithTheWatermarkUnlessRemoved() throws Exception {
        Bitmap result = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        File plain = new File(StoragePaths.dcimAiDir + "plain" + ImageSaver.imageSuffix);
        File marked = new File(StoragePaths.dcimAiDir + "marked" + ImageSaver.imageSuffix);
        assertTrue(ImageSaver.saveBitmap(result, plain, false));
        assertTrue(ImageSaver.saveBitmap(result, marked, true));
        assertEquals(64, BitmapFactory.decodeStream(new FileInputStream(plain)).getHeight());
        assertTrue(BitmapFactory.decodeStream(new FileInputStream(marked)).getHeight() > 64);

        ImageSaver.insertIntoGallery(plain, uri -> { });
        assertInGallery(plain);
    }

    /** The saved file has its row in MediaStore under DCIM/AI123. */
    private static void assertInGallery(File saved) {
        // the row is read back; the bytes copied into it are not (closing a descriptor here needs
        // the test JVM to open java.io to Robolectric)
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.RELATIVE_PATH},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{saved.getName()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/png", row.getString(0));
            assertTrue(row.getString(1).startsWith("DCIM/AI123"));
        }
    }

    /** Saved to the gallery with the watermark stacked below the picture shown. */
    private static void assertSavedWithWatermark(File saved, int shownHeight) throws Exception {
        assertInGallery(saved);
        assertTrue(BitmapFactory.decodeStream(new FileInputStream(saved)).getHeight() > shownHeight);
    }

    /** A finger's tap by an unpaid user (EnterSwitch acts on ACTION_UP) opens the paywall; the watermark stays on. */
    private static void tapWatermarkSwitch(Activity screen, View watermarkSwitch) {
        shadowOf(screen).clearNextStartedActivities();
        watermarkSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        watermarkSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(NewSubscribeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((Checkable) watermarkSwitch).isChecked());
    }

    private static void assertShareSheetFor(FragmentActivity screen, File saved) throws Exception {
        waitFor(10, () -> screen.getSupportFragmentManager().findFragmentByTag("") instanceof ImageShareDialog);
        assertEquals(saved, ((ImageShareDialog) screen.getSupportFragmentManager().findFragmentByTag("")).file);
    }

    @Test
    public void eachResultScreenSavesToTheGalleryWithTheWatermarkAndThenShares() throws Exception {
        CacheManagerUnpaid.reset();
        Application app = RuntimeEnvironment.getApplication();
        ToImgResultActivity toImg = Robolectric.buildActivity(ToImgResultActivity.class,
                new Intent(app, ToImgResultActivity.class).putExtra("generate_describe", "a red fox")).setup().get();
        waitFor(30, () -> toImg.watermarkSwitch.getVisibility() == View.VISIBLE && toImg.resultImage.getDrawable() != null);
        tapWatermarkSwitch(toImg, toImg.watermarkSwitch);
        toImg.saveButton.performClick();
        waitFor(10, () -> toImg.savedImageUri != null);
        assertSavedWithWatermark(toImg.savedImageFile, toImg.resultImage.getDrawable().getIntrinsicHeight());
        toImg.shareButton.performClick();
        assertShareSheetFor(toImg, toImg.savedImageFile);

        SwapActivity swap = Robolectric.buildActivity(SwapActivity.class).setup().get();
        waitFor(10, () -> swap.faceRecyclerView.getChildCount() > 0);
        swap.faceRecyclerView.getChildAt(0).performClick();
        CommitReplacementActivity faceSwap = Robolectric.buildActivity(CommitReplacementActivity.class, shadowOf(swap).getNextStartedActivity()).setup().get();
        faceSwap.findViewById(R.id.template_preview).performClick();
        pick(faceSwap, picture("my-face", 64, 64));
        Drawable placeholder = faceSwap.resultPhotoView.getDrawable();
        faceSwap.findViewById(R.id.cl_generate).performClick();
        waitFor(30, () -> faceSwap.resultPhotoView.getDrawable() != null && faceSwap.resultPhotoView.getDrawable() != placeholder);
        tapWatermarkSwitch(faceSwap, faceSwap.watermarkSwitch);
        faceSwap.findViewById(R.id.camera_tv).performClick();
        waitFor(10, () -> faceSwap.savedUri != null);
        assertSavedWithWatermark(faceSwap.outputFile, faceSwap.resultPhotoView.getDrawable().getIntrinsicHeight());
        faceSwap.findViewById(R.id.v_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(faceSwap).getNextStartedActivity().getAction());

        NewBgReplaceActivity bg = Robolectric.buildActivity(NewBgReplaceActivity.class).setup().get();
        waitFor(10, () -> bg.recyclerBg.getChildCount() > 0);
        bg.findViewById(R.id.layoutAddImage).performClick();
        pick(bg, picture("a-person", 200, 300));
        waitFor(20, () -> bg.stickerView.getStickerCount() == 1);
        Drawable unpicked = bg.imageBgPreview.getDrawable();
        bg.recyclerBg.getChildAt(0).performClick();
        waitFor(10, () -> bg.imageBgPreview.getDrawable() != null && bg.imageBgPreview.getDrawable() != unpicked);
        bg.findViewById(R.id.layoutEditBar).performClick();
        waitFor(10, () -> bg.switchBg.getVisibility() == View.VISIBLE && bg.photoView.getDrawable() != null);
        tapWatermarkSwitch(bg, bg.switchBg);
        bg.findViewById(R.id.textSave).performClick();
        waitFor(10, () -> bg.photoUri != null);
        assertSavedWithWatermark(bg.tempFile, bg.photoView.getDrawable().getIntrinsicHeight());
        bg.findViewById(R.id.viewBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(bg).getNextStartedActivity().getAction());

        PhotoStudioGenerateActivity studio = Robolectric.buildActivity(PhotoStudioGenerateActivity.class, new Intent(app, PhotoStudioGenerateActivity.class)
                .putExtra("is_history", true).putExtra("history_data", "[{\"imgUrl\":\"" + server.url() + "/pic/studio-64x64.png\"}]")).setup().get();
        tapWatermarkSwitch(studio, studio.findViewById(R.id.enter_switch));
        RecyclerView styles = studio.findViewById(R.id.rv_style);
        styles.findViewHolderForAdapterPosition(0).itemView.performClick();
        studio.findViewById(R.id.iv_style).performClick(); // share: saves first
        File saved = ((PhotoStudioStyleAdapter) styles.getAdapter()).getData().get(0).getCacheDirFile();
        assertShareSheetFor(studio, saved);
        assertSavedWithWatermark(saved, 64);

        // image to image's share screen: the entry labelled Save saves to the album the poster,
        // the user's result with the style's sample pair in a corner
        String result = server.url() + "/pic/styled-64x64.png";
        String sample = server.url() + "/pic/sample-64x64.png";
        ShareOrSaveActivity share = Robolectric.buildActivity(ShareOrSaveActivity.class, new Intent(app, ShareOrSaveActivity.class)
                .putExtra("mImageToImageBean", new ImageToImageBean(1, null, sample, sample, "style", 64, 64)).putExtra("sharePath", result)).setup().get();
        Drawable.ConstantState unloaded = share.getDrawable(R.drawable.ph_image).getConstantState();
        waitFor(10, () -> share.backgroundImage.getDrawable() != null && share.backgroundImage.getDrawable().getConstantState() != unloaded);
        tapWatermarkSwitch(share, share.watermarkSwitch);
        int save = share.shareAdapter.getData().stream().map(ShareBean::getName).collect(Collectors.toList()).indexOf(share.getString(R.string.share_set));
        share.shareList.scrollToPosition(save);
        shadowOf(Looper.getMainLooper()).idle();
        share.shareList.findViewHolderForAdapterPosition(save).itemView.performClick();
        assertEquals(share.getString(R.string.shared_to_album_success), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        int middle = BitmapFactory.decodeFile(scan.getData().getPath()).getPixel(share.shareLayout.getWidth() / 2, share.shareLayout.getHeight() / 2);
        int served = ImageIO.read(new URL(result)).getRGB(32, 32);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((middle >> shift & 255) - (served >> shift & 255)) < 24);
        }
    }

    @Test
    public void firstShareAddsItsQuotaOnceAndTheDailyShareOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        withConfig("{\"FIRST_SHARE_AMOUNT\":[{\"v\":\"3\"}],\"SHARES_PER_DAY_AMOUNT\":[{\"v\":\"2\"}]}", () -> {
            int start = Integer.parseInt(CacheManager.getInstance().getAskQuotaText());
            ConfigUtil config = ConfigUtil.getInstance();
            // what MoreTimesDialog offers: the first share while FIRST_SHARING is unset, then the daily one
            ShareUtils.shareText("try it", app, SPUtils.getInstance().getBoolean("FIRST_SHARING", true), config.getInt("FIRST_SHARE_AMOUNT", 5));
            assertEquals(start + 3, Integer.parseInt(CacheManager.getInstance().getAskQuotaText()));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
            ShareUtils.shareText("try it", app, SPUtils.getInstance().getBoolean("FIRST_SHARING", true), config.getInt("SHARES_PER_DAY_AMOUNT", 5));
            assertEquals(start + 5, Integer.parseInt(CacheManager.getInstance().getAskQuotaText()));
            ShareUtils.shareText("try it", app, SPUtils.getInstance().getBoolean("FIRST_SHARING", true), config.getInt("SHARES_PER_DAY_AMOUNT", 5));
            assertEquals(start + 5, Integer.parseInt(CacheManager.getInstance().getAskQuotaText()));
        });
    }
}
