package app.support;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.provider.MediaStore;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.util.ConfigUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

import app.data.CacheManager;
import app.gen.StoragePaths;
import app.interceptor.RequestInterceptor;
import server.StubServer;

import static app.support.RemindersTest.withConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving result images and the ask quota that sharing the app earns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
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
        // the row is read back; the bytes copied into it are not (closing a descriptor here needs
        // the test JVM to open java.io to Robolectric)
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.RELATIVE_PATH},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{"plain.png"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/png", row.getString(0));
            assertTrue(row.getString(1).startsWith("DCIM/AI123"));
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
