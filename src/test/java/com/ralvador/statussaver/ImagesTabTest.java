/*
 * Checks the images tab against real files. It covers which folders and extensions are listed and
 * in what order, save-all and its empty case, and selection save and delete. It also checks that
 * tiles and reloads stay right after tab switches and that a reused row never shows a stale load
 * or stale badges. The number passed to write orders the files, highest first. Files in the saved
 * folder only mark rows and are not listed.
 */
package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;

import app.media.ImageListAdapter;
import app.media.ImageListAdapter.ImageViewHolder;
import app.media.MediaItem;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagesTabTest {
    /** Rows as shown: file name, with "*" when marked as saved. */
    static String rows(WAImageFragment tab) {
        StringBuilder s = new StringBuilder();
        // "1".equals keeps an item whose saved field is null from throwing, and shows it unmarked.
        for (MediaItem item : tab.adapter.items) s.append(item.extra).append("1".equals(item.saved) ? "* " : " ");
        return s.toString().trim();
    }

    static String content(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void listsTheThreeFoldersNewestFirstAndMarksSaved() throws IOException {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1_000_000L);
        StatusFiles.write(StatusFiles.BUSINESS, "b.png", 3_000_000L);
        StatusFiles.write(StatusFiles.GB, "c.jpeg", 2_000_000L);
        StatusFiles.write(StatusFiles.SAVED, "a.jpg", 4_000_000L);
        // b.png (3M) leads even though it is in the business folder. The saved copy of a.jpg at 4M
        // is newer still, yet it adds no row, only the star on a.jpg.
        assertEquals("b.png c.jpeg a.jpg*",
                rows(StatusFiles.tab(StatusFiles.startMain(), 0, WAImageFragment.class)));
    }

    @Test
    public void saveAllCopiesEveryImageIntoStatusSaver() throws IOException {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1_000_000L);
        StatusFiles.write(StatusFiles.GB, "b.png", 2_000_000L);
        WAImageFragment tab = StatusFiles.tab(StatusFiles.startMain(), 0, WAImageFragment.class);
        tab.fab.performClick();
        StatusFiles.confirm();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("a.jpg", content(StatusFiles.saved("a.jpg")));
        assertEquals("b.png", content(StatusFiles.saved("b.png")));
        // After save-all both rows are starred, b.png (2M) first.
        assertEquals("b.png* a.jpg*", rows(tab));
    }

    @Test
    public void saveAllWithNoStatusFoldersSaysSo() {
        WAImageFragment tab = StatusFiles.tab(StatusFiles.startMain(), 0, WAImageFragment.class);
        assertEquals(0, tab.adapter.getItemCount());
        tab.fab.performClick();
        StatusFiles.confirm();
        assertEquals("No Status Available To Save", ShadowToast.getTextOfLatestToast());
        // The parent of any saved file is the StatusSaver folder, so this checks that an empty
        // save-all does not even create the folder.
        assertFalse(StatusFiles.saved("a.jpg").getParentFile().exists());
    }

    @Test
    public void selectionSavesAndDeletes() throws IOException {
        File a = StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1_000_000L);
        File b = StatusFiles.write(StatusFiles.WHATSAPP, "b.jpg", 2_000_000L);
        File c = StatusFiles.write(StatusFiles.WHATSAPP, "c.jpg", 3_000_000L);
        WAImageFragment tab = StatusFiles.tab(StatusFiles.startMain(), 0, WAImageFragment.class);
        // Long-pressing row 1 of c, b, a selects b.jpg alone; saving ends the action mode, so
        // actionMode is null afterwards.
        StatusFiles.touch(tab.recyclerView, 1, true);
        assertEquals("1 selected", WAImageFragment.actionMode.getTitle().toString());
        WAImageFragment.actionMode.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(StatusFiles.saved("b.jpg").exists());
        assertFalse(StatusFiles.saved("c.jpg").exists());
        assertNull(WAImageFragment.actionMode);

        StatusFiles.touch(tab.recyclerView, 0, true);
        // Once selection is on, a plain tap adds a row: c.jpg by long press and a.jpg by tap make
        // two.
        StatusFiles.touch(tab.recyclerView, 2, false);
        assertEquals("2 selected", WAImageFragment.actionMode.getTitle().toString());
        WAImageFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("2 Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        // b.jpg keeps its star from the earlier save.
        assertEquals("b.jpg*", rows(tab));
    }

    @Test
    public void listsOnlyJpgJpegAndPngOfEachFolder() throws IOException {
        String[] folders = {StatusFiles.WHATSAPP, StatusFiles.BUSINESS, StatusFiles.GB};
        String[] types = {".jpg", ".jpeg", ".png", ".mp4", ".txt"};
        // File times are (f*10+t+1) million. Folder 2's .png (t=2) gets 23M and is the newest
        // image, while 2.mp4 at 24M and 2.txt at 25M are left out by extension.
        for (int f = 0; f < 3; f++)
            for (int t = 0; t < types.length; t++) StatusFiles.write(folders[f], f + types[t], (f * 10 + t + 1) * 1_000_000L);
        assertEquals("2.png 2.jpeg 2.jpg 1.png 1.jpeg 1.jpg 0.png 0.jpeg 0.jpg",
                rows(StatusFiles.tab(StatusFiles.startMain(), 0, WAImageFragment.class)));
    }

    @Test
    public void afterATabSwitchTilesOpenAndDeleteTheStatusTheyShow() throws IOException {
        File a = StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1_000_000L);
        File wb = StatusFiles.write(StatusFiles.WHATSAPP, "w_b.jpg", 4_000_000L);
        StatusFiles.write(StatusFiles.BUSINESS, "b_new.png", 5_000_000L);
        MainActivity main = StatusFiles.startMain();
        StatusFiles.tab(main, 1, WAVideoFragment.class);
        // After the detour through the video tab the rows must be b_new.png (5M), w_b.jpg (4M),
        // a.jpg (1M). So tapping row 0 opens b_new.png, and deleting row 1 removes w_b.jpg, not a
        // tile's earlier file.
        WAImageFragment tab = StatusFiles.tab(main, 0, WAImageFragment.class);
        StatusFiles.touch(tab.recyclerView, 0, false);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<MediaItem> shown = opened.getParcelableArrayListExtra("pos");
        // The viewer gets the whole list under "pos" and the tapped index under "position"; the -1
        // default makes a missing extra fail the get.
        assertEquals("b_new.png", shown.get(opened.getIntExtra("position", -1)).extra);
        StatusFiles.touch(tab.recyclerView, 1, true);
        WAImageFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertFalse(wb.exists());
        assertTrue(a.exists());
    }

    @Test
    public void statusesReplacedWhileAwayAreRedrawnOnReturn() throws IOException {
        File a = StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1_000_000L);
        MainActivity main = StatusFiles.startMain();
        WAImageFragment tab = StatusFiles.tab(main, 0, WAImageFragment.class);
        // The counter must rise between leaving and returning, so the new row is not only in the
        // data but has been redrawn.
        int[] redraws = StatusFiles.redraws(tab.adapter);
        StatusFiles.tab(main, 1, WAVideoFragment.class);
        assertTrue(a.delete());
        StatusFiles.write(StatusFiles.GB, "b.jpg", 2_000_000L);
        StatusFiles.tab(main, 0, WAImageFragment.class);
        assertEquals("b.jpg", rows(tab));
        assertTrue(redraws[0] > 0);
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsLatestItemAndThatItemsBadges() throws Exception {
        ArrayList<MediaItem> items = new ArrayList<>(List.of(
                StatusFiles.item(StatusFiles.png(StatusFiles.BUSINESS, "a.png", Color.RED), "ba", "1"),
                StatusFiles.item(StatusFiles.saved("gone.jpg"), "wa", "0"),
                StatusFiles.item(StatusFiles.png(StatusFiles.WHATSAPP, "c.png", Color.BLUE), "wa", "0")));
        ImageListAdapter adapter = new ImageListAdapter(RuntimeEnvironment.getApplication(), items);
        FrameLayout grid = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageViewHolder row = (ImageViewHolder) adapter.onCreateViewHolder(grid, 0);
        ImageViewHolder other = (ImageViewHolder) adapter.onCreateViewHolder(grid, 0);
        // bound to a.png and at once to a missing file: a.png's load must not fill it
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(other, 0);
        // Waiting for other, which loads a.png too, gives row's stale a.png load time to land; row
        // must still show nothing.
        StatusFiles.await(() -> StatusFiles.shown(other.image) != null);
        assertNull(StatusFiles.shown(row.image));
        assertNotNull(StatusFiles.shown(other.busIcon));
        // the row that showed a.png's badges shows c.png with none
        adapter.onBindViewHolder(other, 2);
        // a.png is red and c.png blue, so the first pixel tells which load last filled the tile;
        // the wait covers the new load finishing after the bind.
        StatusFiles.await(() -> StatusFiles.shown(other.image).getPixel(0, 0) == Color.BLUE);
        assertEquals(Color.BLUE, StatusFiles.shown(other.image).getPixel(0, 0));
        assertNull(StatusFiles.shown(other.busIcon));
        assertNull(StatusFiles.shown(other.downloadIcon));
    }
}
