/*
 * Exercises videoslideshow, the pager that MainActivity starts for a result when a tile is tapped.
 * It receives the tapped position and titles itself "Selected(n/total)". It saves, shares, sets-as
 * or deletes the page on show. Before each test, three videos with modified times 3000, 2000 and
 * 1000 are written to the WHATSAPP folder, so the Videos tab lists a, b, c. tapVideo, open,
 * current and page chain together: start the tab and tap, build the viewer from the captured
 * intent, then move and inspect its pager. A deleted page's index travels back under "pos" in the
 * result intent.
 */
package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerTest {
    /**
     * Written fresh before each test; a is newest, so it is row 0.
     */
    File a, b, c;
    MainActivity main;
    WAVideoFragment tab;

    @Before
    public void threeVideos() throws Exception {
        a = StatusFiles.write(StatusFiles.WHATSAPP, "a.mp4", 3000);
        b = StatusFiles.write(StatusFiles.WHATSAPP, "b.mp4", 2000);
        c = StatusFiles.write(StatusFiles.WHATSAPP, "c.mp4", 1000);
    }

    /** Taps row {@code row} of the Videos tab and returns the intent it starts for a result. */
    IntentForResult tapVideo(int row) {
        // Fills main and tab as a side effect, so later asserts and receiveResult can reach them.
        main = StatusFiles.startMain();
        tab = StatusFiles.tab(main, 1, WAVideoFragment.class);
        StatusFiles.touch(tab.recyclerView, row, false);
        // The tap starts the viewer for a result, so the intent is taken from the for-result
        // queue, not from getNextStartedActivity.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    static videoslideshow open(Intent intent) {
        // setup runs create through resume; the idle lets the pager's fragment transactions commit
        // so its pages exist.
        videoslideshow show = Robolectric.buildActivity(videoslideshow.class, intent).setup().get();
        StatusFiles.idle();
        return show;
    }

    /**
     * Takes the first resumed fragment as the page on show; the asserts depend on neighbour pages
     * not being resumed.
     */
    static Fragment current(videoslideshow show) {
        for (Fragment f : show.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) return f;
        }
        throw new AssertionError("no current page");
    }

    /**
     * Idles after moving the pager so lifecycle changes and the title update run before the caller
     * checks them.
     */
    static void page(videoslideshow show, int position) {
        ((ViewPager) show.findViewById(R.id.videoview_pager)).setCurrentItem(position);
        StatusFiles.idle();
    }

    @Test
    public void tapOpensViewerThatSavesSharesAndDeletesTheCurrentVideo() {
        // Row 1 is b.mp4, so the viewer must open on b and be titled 2 of 3.
        IntentForResult started = tapVideo(1);
        assertEquals(videoslideshow.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("position", -1));
        videoslideshow show = open(started.intent);
        assertEquals("Selected(2/3)", show.getTitle().toString());
        assertEquals(b.getPath(), ((fragmentvideo) current(show)).dataPath);

        page(show, 2);
        assertEquals("Selected(3/3)", show.getTitle().toString());
        // Only the page on show is saved: c.mp4 lands in StatusSaver, while b.mp4, shown earlier,
        // does not.
        show.findViewById(R.id.savevideo).performClick();
        assertTrue(StatusFiles.saved("c.mp4").isFile());
        assertFalse(StatusFiles.saved("b.mp4").exists());

        // Share targets the com.whatsapp package directly, with a content URI under the app's
        // provider authority whose path ends in the status folder and file name.
        show.findViewById(R.id.repostvideo).performClick();
        Intent share = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralvador.statussaver.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/WhatsApp/Media/.Statuses/c.mp4"));

        // Delete asks first, and confirm presses the positive button. The viewer then finishes
        // with RESULT_OK, and handing that result to MainActivity must drop c from the Videos tab.
        show.findViewById(R.id.dltvideo).performClick();
        StatusFiles.confirm();
        assertFalse(c.exists());
        assertEquals("Status Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        assertEquals(List.of("a.mp4", "b.mp4"), VideosTabTest.names(tab));
    }

    @Test
    public void savedTabOpensImageAndVideoPagesWithSetAsAndNoSave() throws Exception {
        // The saved files sort newest first, so p.jpg is page 0 and v.mp4 page 1; the same viewer
        // shows an image fragment for the photo.
        File photo = StatusFiles.write(StatusFiles.SAVED, "p.jpg", 3000);
        File video = StatusFiles.write(StatusFiles.SAVED, "v.mp4", 2000);
        main = StatusFiles.startMain();
        download_fragment saved = StatusFiles.tab(main, 2, download_fragment.class);
        StatusFiles.touch(saved.recyclerView, 0, false);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        videoslideshow show = open(opened);
        // Items from the saved folder have no save button.
        assertEquals(View.GONE, show.findViewById(R.id.savevideo).getVisibility());
        assertEquals(photo.getPath(), ((imagefragmentfordownload) current(show)).imagePath);

        show.setAsButton.performClick();
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().getPath().endsWith("/StatusSaver/p.jpg"));

        page(show, 1);
        assertEquals(video.getPath(), ((fragmentvideo) current(show)).dataPath);

        // restarted from its saved state, as after the process was killed, the image page keeps its file
        Bundle state = new Bundle();
        // first exists only to fill the bundle; again is created and restored from it through
        // explicit lifecycle steps instead of setup.
        ActivityController<videoslideshow> first = Robolectric.buildActivity(videoslideshow.class, opened).setup();
        first.saveInstanceState(state);
        videoslideshow again = Robolectric.buildActivity(videoslideshow.class, opened)
                .create(state).start().restoreInstanceState(state).resume().visible().get();
        StatusFiles.idle();
        imagefragmentfordownload restored = (imagefragmentfordownload) current(again);
        assertEquals(photo.getPath(), restored.imagePath);
        assertEquals("Selected(1/2)", ((Toolbar) restored.getView().findViewById(R.id.toolbarimage)).getTitle().toString());
    }

    @Test
    public void videoPagePlaysOnPlayKeepsItsPositionAcrossPauseAndReleasesWithItsView() {
        // Row 0 is a.mp4, so the first page's player holds a's file URI.
        videoslideshow show = open(tapVideo(0).intent);
        fragmentvideo first = (fragmentvideo) current(show);
        ShadowVideoView video = shadowOf(first.videoPlayer.videoView);
        assertEquals(Uri.fromFile(a).toString(), video.getVideoURIString());
        List<Fragment> pages = show.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size()); // the shown page and its neighbour
        for (Fragment p : pages) assertFalse(((fragmentvideo) p).videoPlayer.videoView.isPlaying());
        // VideoView exposes no getter for its controller, so the private mMediaController field is
        // read by reflection; its system "pause" button toggles playback and here starts it.
        MediaController controls = ReflectionHelpers.getField(first.videoPlayer.videoView, "mMediaController");
        controls.findViewById(Resources.getSystem().getIdentifier("pause", "id", "android")).performClick();
        // Only the page whose button was clicked plays; its neighbour stays stopped.
        for (Fragment p : pages) assertEquals(p == first, ((fragmentvideo) p).videoPlayer.videoView.isPlaying());
        first.videoPlayer.videoView.seekTo(1500); // as if played for 1.5 s

        // Leaving page 0 pauses its video; going two pages away stops it.
        page(show, 1);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        page(show, 2); // page 0 leaves the pager and its view goes
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        page(show, 1);
        page(show, 0);
        // Back on page 0 a new fragment instance is built, yet it is at 1500 ms, so the position
        // outlives the first fragment.
        fragmentvideo again = (fragmentvideo) current(show);
        assertNotSame(first, again);
        assertEquals(1500, again.videoPlayer.getCurrentPosition());
        assertEquals(Uri.fromFile(a).toString(), shadowOf(again.videoPlayer.videoView).getVideoURIString());
    }

    @Test
    public void shareWithoutWhatsAppAndDeleteOfAVanishedFile() {
        videoslideshow show = open(tapVideo(0).intent);
        // With checkActivities on, startActivity throws when no activity resolves the intent; the
        // viewer answers that with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        show.findViewById(R.id.repostvideo).performClick();
        assertEquals("WhatsApp Not Found on this Phone :(", ShadowToast.getTextOfLatestToast());

        show.findViewById(R.id.dltvideo).performClick();
        // Cancelling the dialog keeps the file and leaves the viewer open.
        StatusFiles.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        assertFalse(show.isFinishing());

        // The file is removed outside the viewer. Confirming delete still finishes with pos 0 in
        // the result. The latest toast text is still the share failure's.
        assertTrue(a.delete());
        show.findViewById(R.id.dltvideo).performClick();
        StatusFiles.confirm();
        assertEquals("WhatsApp Not Found on this Phone :(", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
        assertEquals(0, shadowOf(show).getResultIntent().getIntExtra("pos", -1));
    }
}
