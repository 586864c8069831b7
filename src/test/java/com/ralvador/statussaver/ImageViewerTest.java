/*
 * Drives the image tab's viewer end to end. Each test writes three WhatsApp images, starts the
 * main screen, taps a row and builds the slideshow from the intent the tab started. It then checks
 * that save, set as, repost and delete act on the page shown, and that the tab's list follows the
 * returned result. The third argument to write sets the order, highest first, so the rows are c,
 * b, a.
 */
package com.ralvador.statussaver;

import static com.ralvador.statussaver.ImagesTabTest.rows;
import static com.ralvador.statussaver.StatusFiles.confirm;
import static com.ralvador.statussaver.StatusFiles.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    File a, b, c;
    ActivityController<MainActivity> controller;
    MainActivity main;
    WAImageFragment tab;

    @Before
    public void threeImages() throws IOException {
        a = StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1_000_000L);
        b = StatusFiles.write(StatusFiles.WHATSAPP, "b.jpg", 2_000_000L);
        c = StatusFiles.write(StatusFiles.WHATSAPP, "c.jpg", 3_000_000L);
        controller = StatusFiles.launch();
        main = controller.get();
        tab = StatusFiles.tab(main, 0, WAImageFragment.class);
    }

    /** Taps a row and returns the intent the tab started for its result. */
    Intent tapRow(int position) {
        // false asks for a plain tap; true, as other tests use it, is the long press that starts
        // selection.
        touch(tab.recyclerView, position, false);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Deletes the page shown after confirming, and hands the slideshow's result back to the tab. */
    void deleteAndReturn(slideshow show, Intent opened) {
        show.findViewById(R.id.dlt).performClick();
        confirm();
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        // The slideshow was built apart from the main activity, so its result is passed back by
        // hand to reach the tab's result handling.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(show).getResultIntent());
    }

    @Test
    public void tapOpensTheSlideshowThatSavesRepostsSetsAsAndDeletes() throws Exception {
        // Row 1 of c, b, a is b.jpg, hence the title 2/3 and b.jpg as the file saved, set and
        // deleted.
        Intent opened = tapRow(1);
        assertEquals(slideshow.class.getName(), opened.getComponent().getClassName());
        slideshow show = Robolectric.buildActivity(slideshow.class, opened).setup().get();
        assertEquals("Selected(2/3)", show.getTitle().toString());

        show.findViewById(R.id.save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(StatusFiles.saved("b.jpg").exists());

        show.findViewById(R.id.set).performClick();
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().getPath().endsWith("/b.jpg"));

        ComponentName otherApp = new ComponentName("other.app", "other.app.Share"); // shares images, not WhatsApp
        shadowOf(show.getPackageManager()).addActivityIfNotPresent(otherApp);
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "image/*");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(show.getPackageManager()).addIntentFilterForActivity(otherApp, share);
        // With activity checking on, starting an intent that no installed activity resolves
        // throws. The one added app only takes plain image shares, so the repost finds no WhatsApp
        // handler and the slideshow shows its not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        show.findViewById(R.id.repost).performClick();
        assertEquals("WhatsApp Not Found on this Phone :(", ShadowToast.getTextOfLatestToast());

        deleteAndReturn(show, opened);
        assertFalse(b.exists());
        assertEquals("c.jpg a.jpg", rows(tab));
    }

    @Test
    public void pagingMovesSaveAndDeleteToThePageShown() {
        // Opened at row 0 (c.jpg) and then moved to page 2, which is a.jpg; saving and deleting
        // must follow the page shown, not the row that was tapped.
        Intent opened = tapRow(0);
        slideshow show = Robolectric.buildActivity(slideshow.class, opened).setup().get();
        ((ViewPager) show.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("Selected(3/3)", show.getTitle().toString());
        show.findViewById(R.id.save).performClick();
        assertTrue(StatusFiles.saved("a.jpg").exists());
        assertFalse(StatusFiles.saved("c.jpg").exists());
        deleteAndReturn(show, opened);
        assertFalse(a.exists());
        assertTrue(c.exists());
        assertEquals("c.jpg b.jpg", rows(tab));
    }

    @Test
    public void tapsPastTheAdThresholdStillOpenTheSlideshowAndTheCountOutlivesRecreation() {
        for (int i = 1; i <= 7; i++) {
            assertEquals(slideshow.class.getName(), tapRow(0).getComponent().getClassName());
        }
        assertEquals(7, tab.adCount);
        // Recreation builds a new activity and a new tab; the count the new tab reports must still
        // be the 7 taps made before.
        controller.recreate();
        StatusFiles.idle();
        assertEquals(7, StatusFiles.tab(controller.get(), 0, WAImageFragment.class).adCount);
    }
}
