package com.lv.chatgpt.view.new_view.faces_wap_template;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lv.chatgpt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.lv.chatgpt.view.new_view.PhotoJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSwapJobTest {

    @BeforeClass
    public static void setUp() throws Exception {
        startServer();
    }

    private static CommitReplacementActivity openFirstTemplate() throws Exception {
        SwapActivity swap = Robolectric.buildActivity(SwapActivity.class).setup().get();
        waitFor(10, () -> swap.faceRecyclerView.getChildCount() > 0);
        swap.faceRecyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(swap).getNextStartedActivity();
        return Robolectric.buildActivity(CommitReplacementActivity.class, next).setup().get();
    }

    @Test
    public void aTemplateAndAFaceGiveTheStandInResultOnTheResultView() throws Exception {
        CommitReplacementActivity commit = openFirstTemplate();
        commit.findViewById(R.id.template_preview).performClick();
        pick(commit, picture("my-face", 64, 64));
        Drawable placeholder = commit.resultPhotoView.getDrawable();
        commit.findViewById(R.id.cl_generate).performClick();
        // unpaid, the result waits for the progress to reach 99%
        waitFor(30, () -> commit.resultPhotoView.getDrawable() != null && commit.resultPhotoView.getDrawable() != placeholder);
        assertShows(commit.resultUrl, ((BitmapDrawable) commit.resultPhotoView.getDrawable()).getBitmap());
    }

    @Test
    public void withoutAFacePhotoItRefusesAndSendsNothing() throws Exception {
        CommitReplacementActivity commit = openFirstTemplate();
        commit.findViewById(R.id.cl_generate).performClick();
        waitFor(2, () -> true);
        assertEquals("", commit.resultUrl);
        assertEquals(android.view.View.VISIBLE, commit.placeholderLayout.getVisibility());
        assertFalse(commit.generating);
        assertNull(shadowOf(commit).getNextStartedActivity());
    }

    @Test
    public void aTypeTapOpensTheCommitScreenWhichClosesForWantOfATemplate() throws Exception {
        SwapActivity swap = Robolectric.buildActivity(SwapActivity.class).setup().get();
        waitFor(10, () -> swap.typeRecyclerView.getChildCount() > 0);
        swap.typeRecyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(swap).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(CommitReplacementActivity.class, next).setup().get().isFinishing());
    }
}
