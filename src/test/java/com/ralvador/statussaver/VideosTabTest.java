package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.MediaItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {
    @Before
    public void reset() throws Exception {
        // FileProvider caches its roots statically, with an earlier test's external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        WAImageFragment.actionMode = null;
        WAVideoFragment.actionMode = null;
        download_fragment.actionMode = null;
    }

    /** Shows tab {@code page} of MainActivity, laid out, and returns its fragment. */
    static <T extends Fragment> T tab(MainActivity main, int page, Class<T> type) {
        // The AdView stand-in fills its wrap_content container, leaving the pager no height.
        main.findViewById(R.id.ad_view_container).setVisibility(View.GONE);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    static void touch(RecyclerView rv, int position, boolean longPress) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // also past the double-tap timeout
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        StatusFiles.idle();
    }

    static List<String> names(WAVideoFragment f) {
        List<String> names = new ArrayList<>();
        for (MediaItem m : f.mediaList) names.add(m.extra);
        return names;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StatusFiles.idle();
    }

    @Test
    public void listsVideosOfTheThreeFolders() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        StatusFiles.write(StatusFiles.BUSINESS, "b.mp4", 2000);
        StatusFiles.write(StatusFiles.GB, "c.mp4", 3000);
        StatusFiles.write(StatusFiles.SAVED, "b.mp4", 4000);
        WAVideoFragment f = tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        assertEquals(3, f.recyclerView.getChildCount());
        f.refresh(); // as a pull to refresh: newest first across the folders
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), names(f));
        for (MediaItem m : f.mediaList) {
            assertEquals(m.extra.equals("b.mp4") ? "ba" : "wa", m.source);
            assertEquals(m.extra.equals("b.mp4") ? "1" : "0", m.saved);
        }
    }

    @Test
    public void saveAllCopiesEveryVideo() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        StatusFiles.write(StatusFiles.GB, "b.mkv", 2000);
        WAVideoFragment f = tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        f.fab.performClick();
        confirm();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(StatusFiles.saved("a.mp4").isFile() && StatusFiles.saved("b.mkv").isFile());
        for (MediaItem m : f.mediaList) assertEquals("1", m.saved);
    }

    @Test
    public void selectionSavesAndDeletes() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 3000);
        StatusFiles.write(StatusFiles.WHATSAPP, "b.mp4", 2000);
        StatusFiles.write(StatusFiles.WHATSAPP, "c.mp4", 1000);
        WAVideoFragment f = tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        touch(f.recyclerView, 0, true);
        assertEquals("1 selected", WAVideoFragment.actionMode.getTitle().toString());
        assertEquals(View.GONE, f.fab.getVisibility());
        touch(f.recyclerView, 2, false);
        assertEquals("2 selected", WAVideoFragment.actionMode.getTitle().toString());
        WAVideoFragment.actionMode.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(StatusFiles.saved("a.mp4").isFile() && StatusFiles.saved("c.mp4").isFile());
        assertFalse(StatusFiles.saved("b.mp4").exists());
        assertNull(WAVideoFragment.actionMode);

        touch(f.recyclerView, 0, true);
        touch(f.recyclerView, 2, false);
        WAVideoFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        StatusFiles.idle();
        assertEquals("2 Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("b.mp4"), names(f));
        assertEquals(1, f.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, f.fab.getVisibility());
    }

    @Test
    public void keepsOnlyVideoExtensionsAndSkipsMissingFolders() throws Exception {
        for (String name : new String[]{"a.mp4", "b.avi", "c.mkv", "d.gif", "e.jpg", "f.MP4", "g.mp4.txt"}) {
            StatusFiles.write(StatusFiles.WHATSAPP, name, 1000);
        }
        WAVideoFragment f = tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        assertEquals(4, f.mediaList.size());
        assertTrue(names(f).containsAll(List.of("a.mp4", "b.avi", "c.mkv", "d.gif")));
    }

    @Test
    public void saveAllWithoutStatusSaysSo() {
        WAVideoFragment f = tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        f.fab.performClick();
        confirm();
        assertEquals("No Status Available To Save", ShadowToast.getTextOfLatestToast());
        assertFalse(StatusFiles.saved("").exists());
    }

    static void result(MainActivity main, WAVideoFragment f, int code, Intent data) {
        touch(f.recyclerView, 0, false);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, code, data);
    }

    @Test
    public void activityResultRemovesTheReturnedIndexOrReloads() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 3000);
        StatusFiles.write(StatusFiles.WHATSAPP, "b.mp4", 2000);
        StatusFiles.write(StatusFiles.WHATSAPP, "c.mp4", 1000);
        MainActivity main = StatusFiles.startMain();
        WAVideoFragment f = tab(main, 1, WAVideoFragment.class);
        result(main, f, Activity.RESULT_OK, new Intent().putExtra("pos", 2));
        assertEquals(List.of("a.mp4", "b.mp4"), names(f));
        StatusFiles.write(StatusFiles.GB, "d.mp4", 500);
        result(main, f, Activity.RESULT_CANCELED, null);
        assertEquals(2, f.mediaList.size());
        result(main, f, Activity.RESULT_CANCELED, new Intent());
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4", "d.mp4"), names(f));
    }

    @Test
    public void tapsCountTowardTheAdAndTheCountSurvivesRecreation() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        StatusFiles.grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WAVideoFragment f = tab(controller.get(), 1, WAVideoFragment.class);
        for (int i = 0; i < 7; i++) {
            touch(f.recyclerView, 0, false);
            // No ad is ever loaded, so even the taps at and past the threshold open the viewer.
            IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
            assertEquals(videoslideshow.class.getName(), started.intent.getComponent().getClassName());
        }
        assertEquals(7, f.adCount);
        controller.recreate();
        assertEquals(7, tab(controller.get(), 1, WAVideoFragment.class).adCount);
    }
}
