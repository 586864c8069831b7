/*
 * Tests the saved-files tab, the third page, against files written into the StatusSaver folder. It
 * covers listing order and kinds, delete-all with its confirm and empty cases, multi-select share
 * and delete, and the viewer round trip. It also covers pull to refresh, redraw after returning,
 * and that a rebound row shows neither a stale load nor a stale play icon. Rows are read back as
 * file name plus the item's source letter, v for video and i for image, newest first.
 */
package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.media.MediaItem;
import app.saver.adapter.StatusAdapter;
import app.saver.adapter.StatusAdapter.StatusViewHolder;

@RunWith(RobolectricTestRunner.class)
public class SavedTabTest {
    MainActivity main;
    download_fragment saved;

    void open() {
        main = StatusFiles.startMain();
        saved = StatusFiles.tab(main, 2, download_fragment.class);
    }

    String names() {
        StringBuilder s = new StringBuilder();
        // new File(path).getName() keeps only the last part of the path, so rows compare by name
        // alone.
        for (MediaItem m : saved.adapter.items) s.append(new File(m.path).getName()).append(m.source).append(' ');
        return s.toString().trim();
    }

    void deleteAll(int button) {
        saved.fab.performClick();
        // The button decides whether the confirm dialog goes ahead: negative keeps the files,
        // positive deletes them.
        StatusFiles.press(button);
    }

    @Test
    public void listsSavedFilesAndDeletesAllAfterConfirm() throws Exception {
        StatusFiles.write(StatusFiles.SAVED, "a.jpg", 1000);
        StatusFiles.write(StatusFiles.SAVED, "b.mp4", 3000);
        StatusFiles.write(StatusFiles.SAVED, "c.png", 2000);
        File note = StatusFiles.write(StatusFiles.SAVED, "d.txt", 4000);
        open();
        // Order follows the times given: b.mp4 (3000), c.png (2000), a.jpg (1000); d.txt is not
        // listed.
        assertEquals("b.mp4v c.pngi a.jpgi", names());

        deleteAll(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(StatusFiles.saved("a.jpg").exists());

        deleteAll(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(StatusFiles.saved("a.jpg").exists() || StatusFiles.saved("b.mp4").exists() || StatusFiles.saved("c.png").exists());
        // d.txt was not listed and survives delete-all.
        assertTrue(note.exists());
        assertEquals(0, saved.adapter.getItemCount());

        deleteAll(DialogInterface.BUTTON_POSITIVE);
        // With the list empty, a second confirmed delete-all reports that there is nothing to
        // delete.
        assertEquals("No Status Available To Delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionSharesAndDeletesTheSelectedFiles() throws Exception {
        StatusFiles.write(StatusFiles.SAVED, "a.jpg", 1000);
        StatusFiles.write(StatusFiles.SAVED, "b.mp4", 3000);
        StatusFiles.write(StatusFiles.SAVED, "c.png", 2000);
        open();
        StatusFiles.touch(saved.recyclerView, 0, true);
        // Long-pressing row 0 (b.mp4) starts selection and hides the delete-all button until the
        // mode ends.
        assertEquals(View.GONE, saved.fab.getVisibility());
        StatusFiles.touch(saved.recyclerView, 2, false);
        assertEquals("2 selected", download_fragment.actionMode.getTitle().toString());

        download_fragment.actionMode.getMenu().performIdentifierAction(R.id.downshare, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Row 2 is a.jpg, so the share carries a.jpg and b.mp4, both as paths in StatusSaver.
        assertTrue(uris.toString().contains("StatusSaver/a.jpg") && uris.toString().contains("StatusSaver/b.mp4"));

        download_fragment.actionMode.getMenu().performIdentifierAction(R.id.action_deletedown, 0);
        // idle runs the work posted by the delete before the toast and list are checked.
        StatusFiles.idle();
        assertEquals("2 Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(StatusFiles.saved("a.jpg").exists() || StatusFiles.saved("b.mp4").exists());
        assertEquals("c.pngi", names());
        assertNull(download_fragment.actionMode);
        // The mode is cleared and the button comes back once the selection is deleted.
        assertEquals(View.VISIBLE, saved.fab.getVisibility());
    }

    @Test
    public void tapOpensViewerAndItsResultUpdatesTheList() throws Exception {
        StatusFiles.write(StatusFiles.SAVED, "a.jpg", 1000);
        StatusFiles.write(StatusFiles.SAVED, "b.mp4", 3000);
        open();
        // taps past the ad threshold (6) still open the viewer while no interstitial loads
        Intent viewer = null;
        for (int i = 0; i < 7; i++) {
            StatusFiles.touch(saved.recyclerView, 1, false);
            viewer = shadowOf(main).getNextStartedActivity();
            assertEquals(videoslideshow.class.getName(), viewer.getComponent().getClassName());
        }
        assertEquals(7, saved.adCount); // with no ad shown the count is not reset
        // Row 1 of b.mp4, a.jpg is a.jpg. The viewer is videoslideshow even for an image, and it
        // is given the list under "pos" and the "download" marker.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals("dintent", viewer.getStringExtra("download"));
        ArrayList<MediaItem> list = viewer.getParcelableArrayListExtra("pos");
        assertEquals(StatusFiles.saved("a.jpg").getPath(), list.get(1).path);

        // A RESULT_OK carrying pos 1 drops row 1 from the list. The test never deletes a.jpg, so
        // the file stays on disk.
        shadowOf(main).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("pos", 1));
        assertEquals("b.mp4v", names());
        StatusFiles.write(StatusFiles.SAVED, "c.png", 2000);
        StatusFiles.touch(saved.recyclerView, 0, false);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        // A cancelled result lists the folder again, which brings back a.jpg and adds c.png, in
        // time order.
        assertEquals("b.mp4v c.pngi a.jpgi", names());
    }

    @Test
    public void pullToRefreshShowsNewFilesWhenTheFolderWasMissing() throws Exception {
        open();
        assertEquals(0, saved.adapter.getItemCount());
        assertEquals(View.GONE, saved.progressBar.getVisibility());

        StatusFiles.write(StatusFiles.SAVED, "new.jpg", 1000);
        SwipeRefreshLayout swipe = saved.swipeRefresh;
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection to call onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StatusFiles.idle();
        assertEquals("new.jpgi", names());
        // The new file is listed at once, but the spinner stays on until delayed work within three
        // seconds turns it off.
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void filesReplacedWhileAwayAreRedrawnOnReturn() throws Exception {
        File a = StatusFiles.write(StatusFiles.SAVED, "a.jpg", 1000);
        open();
        // The counter must rise between leaving the tab and coming back, so the swap from a.jpg to
        // b.mp4 is drawn, not only stored.
        int[] redraws = StatusFiles.redraws(saved.adapter);
        StatusFiles.tab(main, 0, WAImageFragment.class);
        assertTrue(a.delete());
        StatusFiles.write(StatusFiles.SAVED, "b.mp4", 2000);
        StatusFiles.tab(main, 2, download_fragment.class);
        assertEquals("b.mp4v", names());
        assertTrue(redraws[0] > 0);
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsLatestItemAndThatItemsIcons() throws Exception {
        ArrayList<MediaItem> items = new ArrayList<>(List.of(
                StatusFiles.item(StatusFiles.png(StatusFiles.SAVED, "a.mp4", Color.RED), "v", "1"),
                StatusFiles.item(StatusFiles.saved("gone.jpg"), "i", "1"),
                StatusFiles.item(StatusFiles.png(StatusFiles.SAVED, "c.png", Color.BLUE), "i", "1")));
        StatusAdapter adapter = new StatusAdapter(RuntimeEnvironment.getApplication(), items);
        FrameLayout grid = new FrameLayout(RuntimeEnvironment.getApplication());
        StatusViewHolder row = adapter.onCreateViewHolder(grid, 0);
        StatusViewHolder other = adapter.onCreateViewHolder(grid, 0);
        // bound to a.mp4 and at once to a missing file: a.mp4's load must not fill it
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(other, 0);
        // Waiting for other's load of a.mp4 gives row's earlier load of the same file time to
        // land; row must stay empty.
        StatusFiles.await(() -> StatusFiles.shown(other.image) != null);
        assertNull(StatusFiles.shown(row.image));
        assertNotNull(StatusFiles.shown(other.playIcon));
        // the row that showed a.mp4's play icon shows the image c.png without it
        adapter.onBindViewHolder(other, 2);
        // a.mp4 here is a red PNG and c.png is blue, so the first pixel shows which load filled
        // the tile last.
        StatusFiles.await(() -> StatusFiles.shown(other.image).getPixel(0, 0) == Color.BLUE);
        assertEquals(Color.BLUE, StatusFiles.shown(other.image).getPixel(0, 0));
        assertNull(StatusFiles.shown(other.playIcon));
    }
}
