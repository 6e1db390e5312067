package com.lv.chatgpt;

import android.content.Intent;
import android.widget.TextView;

import com.lv.chatgpt.view.LimitedTimeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationComesFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void baseActivityBindsInInitDataBeforeInitView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitedTimeDetailsActivity.class)
                .putExtra("PARAMS_TYPE", 1);
        LimitedTimeDetailsActivity activity = Robolectric.buildActivity(LimitedTimeDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_plan_name);
        assertEquals(activity.getString(2131952388), name.getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
