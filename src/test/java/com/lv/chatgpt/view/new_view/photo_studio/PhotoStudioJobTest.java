package com.lv.chatgpt.view.new_view.photo_studio;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.PhotoStudioHistoryBean;
import com.lv.chatgpt.bean.PhotoStudioMoreStyleBean;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.stream.Collectors;

import app.adapter.PhotoStudioStyleAdapter;
import app.travel.TravelWorldEntity;

import static com.lv.chatgpt.view.new_view.PhotoJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStudioJobTest {

    @BeforeClass
    public static void setUp() throws Exception {
        startServer();
    }

    /** Studio → Select with a picked photo; the generate button is then pressed. */
    private static PhotoStudioSelectActivity selectAndGenerate() throws Exception {
        PhotoStudioActivity studio = Robolectric.buildActivity(PhotoStudioActivity.class, com.lv.chatgpt.view.new_view.HomeFeedTest.openFromHome("8", PhotoStudioActivity.class)).setup().get();
        waitFor(10, () -> !studio.selectedStyle.isEmpty());
        studio.generateButton.performClick();
        PhotoStudioSelectActivity select = Robolectric.buildActivity(PhotoStudioSelectActivity.class,
                shadowOf(studio).getNextStartedActivity()).setup().get();
        select.uploadPlaceholder.performClick();
        pick(select, picture("my-portrait", 120, 160));
        select.generateButton.performClick();
        // the button's debounce is global: let it re-enable, or the next test's click is lost
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return select;
    }

    @Test
    public void aPhotoAndAStyleStreamTheImagesAndTheGroupAppearsInHistory() throws Exception {
        PhotoStudioSelectActivity select = selectAndGenerate();
        Intent next = shadowOf(select).getNextStartedActivity();
        PhotoStudioGenerateActivity generate = Robolectric.buildActivity(PhotoStudioGenerateActivity.class, next).setup().get();
        PhotoStudioStyleAdapter styles = (PhotoStudioStyleAdapter) ((RecyclerView) generate.findViewById(R.id.rv_style)).getAdapter();
        waitFor(20, () -> !styles.getData().isEmpty() && styles.getData().stream().noneMatch(PhotoStudioMoreStyleBean::isLoading));
        List<String> streamed = styles.getData().stream().map(b -> String.valueOf(b.getUrl())).collect(Collectors.toList());
        assertEquals(3, streamed.size());
        assertTrue(streamed.stream().allMatch(url -> url.startsWith(server.url() + "/files/")));

        PhotoStudioHistoryActivity history = Robolectric.buildActivity(PhotoStudioHistoryActivity.class).setup().get();
        waitFor(10, () -> history.historyAdapter.getData().size() == 1);
        PhotoStudioHistoryBean group = history.historyAdapter.getData().get(0);
        assertEquals(select.styleName, group.getTitle());
        assertEquals(streamed.stream().sorted().collect(Collectors.toList()), group.getCardStackBeanList().stream()
                .map(TravelWorldEntity::getImgUrl).sorted().collect(Collectors.toList()));
    }

    @Test
    public void withNoQuotaNorUnlockGenerateOpensThePaywallForTheOneTimeSet() throws Exception {
        SPUtils.getInstance().put("ask_questions_count", 0);
        ShadowActivity.IntentForResult paywall = shadowOf(selectAndGenerate()).getNextStartedActivityForResult();
        SPUtils.getInstance().put("ask_questions_count", 5); // SPUtils outlives the test's application
        assertEquals(NewSubscribeActivity.class.getName(), paywall.intent.getComponent().getClassName());
        assertEquals(50002, paywall.requestCode);
        assertEquals("A_set_of_AI_photos", paywall.intent.getStringExtra("subscription_other_type"));
    }
}
