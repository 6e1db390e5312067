package com.lv.chatgpt.view.new_view.vincent_diagram;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.data.CacheManager;
import app.interceptor.RequestInterceptor;
import server.StubServer;

import static com.lv.chatgpt.view.new_view.HomeFeedTest.assertWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text to image: NewTxToImg (size, template) -> VentureGenerating -> ToImgResult against the
 * backend stand-in, and the two refusals before anything is generated.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToImageTest {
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

    @Before
    public void unpaid() {
        CacheManagerUnpaid.reset();
        SPUtils.getInstance().clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Taps the template at index, generates from it and waits for the result on screen. */
    static ToImgResultActivity generate(NewTxToImgActivity home, int index) throws Exception {
        int position = home.imageAdapter.getHeaderLayoutCount() + index;
        home.imageRecycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        home.imageRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        VentureGeneratingActivity template = Robolectric.buildActivity(VentureGeneratingActivity.class, next).setup().get();
        assertEquals(home.imageAdapter.getData().get(index).getPrompt(), template.promptInput.getText().toString());
        template.generateButton.performClick();

        next = shadowOf(template).getNextStartedActivity();
        ToImgResultActivity result = Robolectric.buildActivity(ToImgResultActivity.class, next).setup().get();
        // the switch shows as the load starts; the user waits for the image itself
        waitFor(() -> result.watermarkSwitch.getVisibility() == View.VISIBLE && result.resultImage.getDrawable() != null);
        return result;
    }

    @Test
    public void aTemplatePromptGeneratesTheStandInImageForTheChosenSize() throws Exception {
        NewTxToImgActivity home = Robolectric.buildActivity(NewTxToImgActivity.class).setup().get();
        waitFor(() -> !home.imageAdapter.getData().isEmpty());
        home.proportionRecycler.findViewHolderForAdapterPosition(1).itemView.performClick(); // 4:3
        String prompt = home.imageAdapter.getData().get(0).getPrompt();
        ToImgResultActivity result = generate(home, 0);
        assertEquals(prompt, result.titleText.getText().toString());
        assertTrue(Arrays.equals(bytes(server.url() + "/pic/" + prompt.replace(" ", "%20") + "-512x384.png"), bytes(result.imageUrl)));
        assertEquals(View.VISIBLE, result.saveButton.getVisibility());
        // the unpaid user's free use is taken when the result shows
        assertEquals("4", CacheManager.getInstance().getAskQuotaText());

        // a template of checkpoint 10007 is drawn by getAnimePic, not as the plain picture of its prompt
        int anime = 0;
        while (!"10007".equals(home.imageAdapter.getData().get(anime).getCheckpoint())) anime++;
        String animePrompt = home.imageAdapter.getData().get(anime).getPrompt();
        ToImgResultActivity drawn = generate(home, anime);
        assertTrue(drawn.imageUrl.startsWith(server.url() + "/files/"));
        assertFalse(Arrays.equals(bytes(server.url() + "/pic/" + animePrompt.replace(" ", "%20") + "-512x384.png"), bytes(drawn.imageUrl)));
    }

    @Test
    public void anEmptyPromptIsRefusedAndNoQuotaLeadsToThePaywall() {
        NewTxToImgActivity home = Robolectric.buildActivity(NewTxToImgActivity.class).setup().get();
        assertWhole(home.backButton);
        home.promptInput.setText("   ");
        home.generateButton.performClick();
        assertEquals(View.VISIBLE, home.errorHint.getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());

        SPUtils.getInstance().put("ask_questions_count", 0);
        home.promptInput.setText("a cat");
        home.generateButton.performClick();
        assertEquals(NewSubscribeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
