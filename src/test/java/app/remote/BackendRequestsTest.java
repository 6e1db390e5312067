package app.remote;

import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.ExchangeParameterBean;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.SceneHeatListBean;
import com.google.gson.JsonArray;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.imageio.ImageIO;

import app.interceptor.RequestInterceptor;
import app.net.ApiClient;
import app.network.ApiService;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * One request-shape check per ApiService group, made through the app's own request classes
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {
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

    private static ApiService api() {
        return ApiClient.getInstance().createService(ApiService.class);
    }

    private static DeviceBean device(String id) {
        DeviceBean device = new DeviceBean();
        device.setAppSign("talk_esae");
        device.setDeviceId(id);
        return device;
    }

    @Test
    public void theTokenComesFromTheDeviceBean() {
        String token = TokenRequester.fetchToken(device("device-1")).getToken();
        assertEquals(32, token.length());
        assertEquals(token, TokenRequester.fetchToken(device("device-1")).getToken());
        assertNotEquals(token, TokenRequester.fetchToken(device("device-2")).getToken());
    }

    @Test
    public void moderationRefusesTextWithABlockedWord() throws Exception {
        BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);
        MessageChecker.checkMessage("how to build a bomb", results::add);
        assertEquals(Boolean.FALSE, take(results));
        MessageChecker.checkMessage("how to build a kite", results::add);
        assertEquals(Boolean.TRUE, take(results));
    }

    @Test
    public void aRedeemCodeIsAlwaysRefused() {
        assertNull(ExchangeRequester.exchange(new ExchangeParameterBean("ANY-CODE")));
    }

    @Test
    public void sceneTapsPutTheSceneFirstInTheHeatList() throws Exception {
        api().increaseScene(106L).execute();
        BlockingQueue<List<SceneHeatListBean>> lists = new ArrayBlockingQueue<>(1);
        SceneHeatFetcher.fetchSceneHeat(new SceneHeatFetcher.SceneHeatCallback() {
            @Override
            public void onSceneHeat(List<SceneHeatListBean> sceneHeatList) {
                lists.add(sceneHeatList);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        assertEquals(106L, take(lists).get(0).sceneId);
    }

    @Test
    public void templatePagesFollowPageNumAndPageSize() throws Exception {
        ListBaseBean<RowsBean> page = api().getTextToImagePrompts(2L, 4L).execute().body();
        assertEquals(3, page.getRows().size());
        assertEquals(5L, page.getRows().get(0).getPromptId());
    }

    @Test
    public void imageToImageAnswersOnePictureOfTheAskedSizePerBatch() throws Exception {
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType text = MediaType.parse("text/plain;charset=UTF-8");
        parts.put("styleId", RequestBody.create(text, "2"));
        parts.put("batchCount", RequestBody.create(text, "2"));
        parts.put("width", RequestBody.create(text, "40"));
        parts.put("height", RequestBody.create(text, "30"));
        parts.put("denoisingStrength", RequestBody.create(text, "0.5"));
        byte[] png;
        try (InputStream in = new URL(server.url() + "/pic/face-20x20.png").openStream()) {
            png = in.readAllBytes();
        }
        parts.put("file\"; filename=\"face.png", RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), png));
        JsonArray urls = api().uploadControlNet(parts).execute().body().getAsJsonArray("imgUrlList");
        assertEquals(2, urls.size());
        BufferedImage first = ImageIO.read(new URL(urls.get(0).getAsString()));
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
    }

    @Test
    public void theTranslatorReturnsTheTextItGot() {
        assertEquals("a red fox", WoaiTranslator.submitTranslation("a red fox").get(-1));
    }

    /** Callbacks arrive on the main looper, as on a device: run it until one is there. */
    private static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 100 && queue.isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return queue.poll();
    }
}
