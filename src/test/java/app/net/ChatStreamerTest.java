package app.net;

import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.bean.QuestionChatBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.interceptor.RequestInterceptor;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The streaming chat client against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStreamerTest {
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

    /**
     * Streams one question and returns every callback until the given status arrives.
     */
    private static List<ContinuousChatRequestBean> ask(String question, String lastStatus) throws Exception {
        List<ContinuousChatRequestBean> events = new CopyOnWriteArrayList<>();
        CountDownLatch end = new CountDownLatch(1);
        new ChatStreamer().streamAsk(Collections.singletonList(new QuestionChatBean("user", question)), msg -> {
            events.add(msg);
            if (lastStatus.equals(msg.status)) {
                end.countDown();
            }
        });
        assertTrue(end.await(10, TimeUnit.SECONDS));
        return events;
    }

    private static List<String> statuses(List<ContinuousChatRequestBean> events) {
        List<String> statuses = new ArrayList<>();
        for (ContinuousChatRequestBean event : events) {
            statuses.add(event.status);
        }
        return statuses;
    }

    @Test
    public void chunksArriveInOrderAndTheDoneEventEndsTheStream() throws Exception {
        List<ContinuousChatRequestBean> events = ask("hello big world", "_PARAMS_ON_CLOSED");
        List<String> statuses = statuses(events);
        assertEquals("_PARAMS_ON_OPEN", statuses.get(0));
        assertEquals(statuses.size() - 2, statuses.indexOf("[DONE]"));
        StringBuilder text = new StringBuilder();
        for (ContinuousChatRequestBean event : events) {
            if ("_PARAMS_EVENT_SENDING".equals(event.status)) {
                text.append(event.content);
            }
        }
        assertEquals("world big hello\n(3 words, 15 characters)", text.toString());
    }

    @Test
    public void aServerErrorReachesTheFailurePath() throws Exception {
        List<String> statuses = statuses(ask("", "_PARAMS_ON_FAILURE"));
        assertFalse(statuses.contains("_PARAMS_EVENT_SENDING"));
        assertEquals("_PARAMS_ON_FAILURE", statuses.get(statuses.size() - 1));
    }
}
