package app.data;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.ShareUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The free-use rules the chat, keyboard and image jobs rest on: the ask quota, its daily reset,
 * the unlock gate and the quota earned by sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final CacheManager cache = CacheManager.getInstance();
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void nothingUnlocked() {
        // The flags live in the singleton, which outlives each test's application.
        setFlags(false, false, false, false, false, false);
        SPUtils.getInstance().clear();
    }

    private void setFlags(boolean photo, boolean travel, boolean faces, boolean background, boolean i2i, boolean scene) {
        cache.isPhotoStudioUnlocked = photo;
        cache.isTravelWorldUnlocked = travel;
        cache.isChangeFacesUnlocked = faces;
        cache.isBackgroundReplaceUnlocked = background;
        cache.isImageToImageUnlocked = i2i;
        cache.isSceneUnlocked = scene;
    }

    @Test
    public void askQuotaRunsOutAfterFiveUsesUnlessSomethingIsUnlocked() {
        for (int i = 0; i < 5; i++) {
            assertTrue(cache.hasAskQuota());
            cache.decrementAskQuota();
        }
        assertFalse(cache.hasAskQuota());
        assertEquals("0", cache.getAskQuotaText());

        cache.isSceneUnlocked = true;
        cache.decrementAskQuota();
        assertEquals("0", cache.getAskQuotaText());
    }

    @Test
    public void quotaIsRefilledOnceOnANewDay() {
        SPUtils.getInstance().put("ask_questions_count", 0);
        SPUtils.getInstance().put("first_day_ask_questions", System.currentTimeMillis() - DAY);

        cache.resetDailyAskQuota();
        assertEquals("5", cache.getAskQuotaText());
        cache.decrementAskQuota();
        cache.resetDailyAskQuota();
        assertEquals("4", cache.getAskQuotaText());
    }

    @Test
    public void anyOneUnlockFlagOpensTheGate() {
        assertFalse(cache.hasAnyUnlock());
        assertFalse(cache.isVip());
        for (int i = 0; i < 6; i++) {
            setFlags(i == 0, i == 1, i == 2, i == 3, i == 4, i == 5);
            assertTrue(cache.hasAnyUnlock());
            assertTrue(cache.isVip());
        }
    }

    @Test
    public void dailyPassLocksAgainADayAfterItsPurchase() {
        assertTrue(cache.isTravelWorldLocked());
        cache.setDailyPurchaseTime(System.currentTimeMillis() - DAY / 2);
        assertFalse(cache.isTravelWorldLocked());
        cache.setDailyPurchaseTime(System.currentTimeMillis() - 2 * DAY);
        assertTrue(cache.isTravelWorldLocked());
    }

    @Test
    public void sharingAddsQuotaOnTheFirstShareAndThenOnceADay() {
        ShareUtils.shareText("hello", RuntimeEnvironment.getApplication(), true, 3);
        assertEquals("8", cache.getAskQuotaText());

        ShareUtils.shareText("hello", RuntimeEnvironment.getApplication(), false, 2);
        assertEquals("10", cache.getAskQuotaText());
        ShareUtils.shareText("hello", RuntimeEnvironment.getApplication(), false, 2);
        assertEquals("10", cache.getAskQuotaText());

        SPUtils.getInstance().put("FIRST_SHARING_APP_TIMESTAMP", System.currentTimeMillis() - DAY);
        ShareUtils.shareText("hello", RuntimeEnvironment.getApplication(), false, 2);
        assertEquals("12", cache.getAskQuotaText());
    }
}
