/*
 * Checks WAVideoFragment, the Videos tab, and its VideoListAdapter. It covers which files from the
 * three status folders are listed and in what order, and how each item's source and saved flags
 * are set. It also covers save-all through the fab, multi-select save and delete through the
 * static actionMode, and how a result from the viewer edits or reloads the list. The ad tap
 * counter across recreation and how a rebound row drops stale images and badges are checked too.
 * Files get chosen modified times so the expected order can be read off them.
 */
package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import app.media.MediaItem;
import app.media.VideoListAdapter;
import app.media.VideoListAdapter.VideoViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {
    /**
     * Reads back each item's extra, which the asserts compare with bare file names.
     */
    static List<String> names(WAVideoFragment f) {
        List<String> names = new ArrayList<>();
        for (MediaItem m : f.mediaList) names.add(m.extra);
        return names;
    }

    @Test
    public void listsVideosOfTheThreeFolders() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        StatusFiles.write(StatusFiles.BUSINESS, "b.mp4", 2000);
        StatusFiles.write(StatusFiles.GB, "c.mp4", 3000);
        StatusFiles.write(StatusFiles.SAVED, "b.mp4", 4000);
        WAVideoFragment f = StatusFiles.tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        // Three rows are already laid out before any refresh, so the tab loads when first shown.
        assertEquals(3, f.recyclerView.getChildCount());
        f.refresh(); // as a pull to refresh: newest first across the folders
        // Sorted by modified time across folders: c 3000, b 2000, a 1000.
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), names(f));
        for (MediaItem m : f.mediaList) {
            // source is "ba" for the BUSINESS file and "wa" for the other two, GB's c included;
            // saved is "1" only for b, whose name already exists in StatusSaver.
            assertEquals(m.extra.equals("b.mp4") ? "ba" : "wa", m.source);
            assertEquals(m.extra.equals("b.mp4") ? "1" : "0", m.saved);
        }
    }

    @Test
    public void saveAllCopiesEveryVideo() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        StatusFiles.write(StatusFiles.GB, "b.mkv", 2000);
        WAVideoFragment f = StatusFiles.tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        // The fab asks before copying, and confirm accepts. b.mkv comes from GB, so save-all
        // covers that folder and mkv counts as video; every item is flagged saved without a
        // reload.
        f.fab.performClick();
        StatusFiles.confirm();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(StatusFiles.saved("a.mp4").isFile() && StatusFiles.saved("b.mkv").isFile());
        for (MediaItem m : f.mediaList) assertEquals("1", m.saved);
    }

    @Test
    public void selectionSavesAndDeletes() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 3000);
        StatusFiles.write(StatusFiles.WHATSAPP, "b.mp4", 2000);
        StatusFiles.write(StatusFiles.WHATSAPP, "c.mp4", 1000);
        WAVideoFragment f = StatusFiles.tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        // A long press on row 0 starts action mode with one item and hides the fab; the next tap
        // adds to the selection instead of opening the viewer.
        StatusFiles.touch(f.recyclerView, 0, true);
        assertEquals("1 selected", WAVideoFragment.actionMode.getTitle().toString());
        assertEquals(View.GONE, f.fab.getVisibility());
        StatusFiles.touch(f.recyclerView, 2, false);
        assertEquals("2 selected", WAVideoFragment.actionMode.getTitle().toString());
        // Saving rows 0 and 2 copies a and c only and ends action mode, so the static actionMode
        // goes back to null.
        WAVideoFragment.actionMode.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(StatusFiles.saved("a.mp4").isFile() && StatusFiles.saved("c.mp4").isFile());
        assertFalse(StatusFiles.saved("b.mp4").exists());
        assertNull(WAVideoFragment.actionMode);

        StatusFiles.touch(f.recyclerView, 0, true);
        StatusFiles.touch(f.recyclerView, 2, false);
        // The idle flushes posted work before the toast, list and fab are checked; the fab is
        // visible again once action mode ends.
        WAVideoFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        StatusFiles.idle();
        assertEquals("2 Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("b.mp4"), names(f));
        assertEquals(1, f.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, f.fab.getVisibility());
    }

    @Test
    public void keepsOnlyVideoExtensionsAndSkipsMissingFolders() throws Exception {
        // Only WHATSAPP exists, so the missing folders must be skipped. mp4, avi, mkv and gif are
        // kept. e.jpg, f.MP4 and g.mp4.txt are dropped, leaving exactly four, so matching is case
        // sensitive and uses the last extension.
        for (String name : new String[]{"a.mp4", "b.avi", "c.mkv", "d.gif", "e.jpg", "f.MP4", "g.mp4.txt"}) {
            StatusFiles.write(StatusFiles.WHATSAPP, name, 1000);
        }
        WAVideoFragment f = StatusFiles.tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        assertEquals(4, f.mediaList.size());
        assertTrue(names(f).containsAll(List.of("a.mp4", "b.avi", "c.mkv", "d.gif")));
    }

    @Test
    public void saveAllWithoutStatusSaysSo() {
        // No status folders exist at all; confirming save-all must report that nothing is
        // available.
        WAVideoFragment f = StatusFiles.tab(StatusFiles.startMain(), 1, WAVideoFragment.class);
        f.fab.performClick();
        StatusFiles.confirm();
        assertEquals("No Status Available To Save", ShadowToast.getTextOfLatestToast());
        assertFalse(StatusFiles.saved("").exists());
    }

    /**
     * Taps row 0 so the tab starts the viewer for a result, then returns that request to
     * MainActivity with the given code and data, as if the viewer had finished.
     */
    static void result(MainActivity main, WAVideoFragment f, int code, Intent data) {
        StatusFiles.touch(f.recyclerView, 0, false);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, code, data);
    }

    @Test
    public void activityResultRemovesTheReturnedIndexOrReloads() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 3000);
        StatusFiles.write(StatusFiles.WHATSAPP, "b.mp4", 2000);
        StatusFiles.write(StatusFiles.WHATSAPP, "c.mp4", 1000);
        MainActivity main = StatusFiles.startMain();
        WAVideoFragment f = StatusFiles.tab(main, 1, WAVideoFragment.class);
        // RESULT_OK with pos 2 removes index 2, c.mp4.
        result(main, f, Activity.RESULT_OK, new Intent().putExtra("pos", 2));
        assertEquals(List.of("a.mp4", "b.mp4"), names(f));
        StatusFiles.write(StatusFiles.GB, "d.mp4", 500);
        // A cancel with null data leaves the list alone even though d.mp4 now exists; a cancel
        // with an empty Intent reloads, and d comes last with time 500.
        result(main, f, Activity.RESULT_CANCELED, null);
        assertEquals(2, f.mediaList.size());
        result(main, f, Activity.RESULT_CANCELED, new Intent());
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4", "d.mp4"), names(f));
    }

    @Test
    public void tapsCountTowardTheAdAndTheCountSurvivesRecreation() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        ActivityController<MainActivity> controller = StatusFiles.launch();
        WAVideoFragment f = StatusFiles.tab(controller.get(), 1, WAVideoFragment.class);
        // Every one of the seven taps opens the viewer, and adCount counts each.
        for (int i = 0; i < 7; i++) {
            StatusFiles.touch(f.recyclerView, 0, false);
            // No ad is ever loaded, so even the taps at and past the threshold open the viewer.
            IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
            assertEquals(videoslideshow.class.getName(), started.intent.getComponent().getClassName());
        }
        assertEquals(7, f.adCount);
        // recreate rebuilds the activity and its fragments; the new Videos fragment must report
        // the same count, so the count outlives the old fragment.
        controller.recreate();
        assertEquals(7, StatusFiles.tab(controller.get(), 1, WAVideoFragment.class).adCount);
    }

    @Test
    public void afterATabSwitchTilesOpenAndDeleteTheStatusTheyShow() throws Exception {
        // b_new in BUSINESS is newest and w_b second, so after the switch through Saved and back,
        // rows 0 and 1 must still show them.
        File a = StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        File wb = StatusFiles.write(StatusFiles.WHATSAPP, "w_b.mp4", 4000);
        StatusFiles.write(StatusFiles.BUSINESS, "b_new.mp4", 5000);
        MainActivity main = StatusFiles.startMain();
        StatusFiles.tab(main, 1, WAVideoFragment.class);
        StatusFiles.tab(main, 2, download_fragment.class);
        WAVideoFragment f = StatusFiles.tab(main, 1, WAVideoFragment.class);
        StatusFiles.touch(f.recyclerView, 0, false);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // The viewer receives the whole list under "pos" and the index under "position"; the item
        // at that index must be the file tile 0 shows.
        ArrayList<MediaItem> shown = opened.getParcelableArrayListExtra("pos");
        assertEquals("b_new.mp4", shown.get(opened.getIntExtra("position", -1)).extra);
        // Row 1 is w_b, so deleting the selection removes w_b.mp4 and leaves a.mp4.
        StatusFiles.touch(f.recyclerView, 1, true);
        WAVideoFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertFalse(wb.exists());
        assertTrue(a.exists());
    }

    @Test
    public void statusesReplacedWhileAwayAreRedrawnOnReturn() throws Exception {
        File a = StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 1000);
        MainActivity main = StatusFiles.startMain();
        WAVideoFragment f = StatusFiles.tab(main, 1, WAVideoFragment.class);
        // Counts notifyDataSetChanged calls from here on; returning after a.mp4 is swapped for
        // b.mp4 must cause at least one.
        int[] redraws = StatusFiles.redraws(f.adapter);
        StatusFiles.tab(main, 0, WAImageFragment.class);
        assertTrue(a.delete());
        StatusFiles.write(StatusFiles.BUSINESS, "b.mp4", 2000);
        StatusFiles.tab(main, 1, WAVideoFragment.class);
        assertEquals(List.of("b.mp4"), names(f));
        assertTrue(redraws[0] > 0);
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsLatestItemAndThatItemsBadges() throws Exception {
        // Item 1 points at a StatusSaver path that is never written, so it has nothing to load;
        // items 0 and 2 are one-colour PNGs under .mp4 names so the image loader can decode them.
        ArrayList<MediaItem> items = new ArrayList<>(List.of(
                StatusFiles.item(StatusFiles.png(StatusFiles.BUSINESS, "a.mp4", Color.RED), "ba", "1"),
                StatusFiles.item(StatusFiles.saved("gone.mp4"), "wa", "0"),
                StatusFiles.item(StatusFiles.png(StatusFiles.WHATSAPP, "c.mp4", Color.BLUE), "wa", "0")));
        VideoListAdapter adapter = new VideoListAdapter(RuntimeEnvironment.getApplication(), items);
        // A bare FrameLayout is enough as the parent for inflating rows; no RecyclerView is
        // involved.
        FrameLayout grid = new FrameLayout(RuntimeEnvironment.getApplication());
        VideoViewHolder row = (VideoViewHolder) adapter.onCreateViewHolder(grid, 0);
        VideoViewHolder other = (VideoViewHolder) adapter.onCreateViewHolder(grid, 0);
        // bound to a.mp4 and at once to a missing file: a.mp4's load must not fill it
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(other, 0);
        // Waiting for other's image gives the a.mp4 loads time to finish before row, now bound to
        // the missing file, is checked.
        StatusFiles.await(() -> StatusFiles.shown(other.image) != null);
        assertNull(StatusFiles.shown(row.image));
        // a.mp4 is a BUSINESS item, so other shows the business badge.
        assertNotNull(StatusFiles.shown(other.busIcon));
        // the row that showed a.mp4's badges shows c.mp4 with none
        adapter.onBindViewHolder(other, 2);
        // Polls until c.mp4's blue tile has replaced a.mp4's red one before the badges are
        // checked.
        StatusFiles.await(() -> StatusFiles.shown(other.image).getPixel(0, 0) == Color.BLUE);
        assertEquals(Color.BLUE, StatusFiles.shown(other.image).getPixel(0, 0));
        assertNull(StatusFiles.shown(other.busIcon));
        assertNull(StatusFiles.shown(other.downloadIcon));
    }
}
