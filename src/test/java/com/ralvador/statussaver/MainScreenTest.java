/*
 * Covers the app's entry and main-screen features under Robolectric: the splash screen's storage
 * permission request and both answers, and the three tabs and toolbar menu. It checks that
 * selection survives a tab round trip, along with the share, help and rate-us actions and the
 * privacy page. It also covers the every-fourth-launch review request with its result handling and
 * the immediate update check, using the Play Core fakes.
 */
package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.AppUpdateListener;
import app.media.ImageItemClickListener;
import app.media.ReviewResultListener;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A permission request shows up among started activities as an intent with this action, so the
     * tests can find and answer it.
     */
    private static final String ASK = PackageManager.ACTION_REQUEST_PERMISSIONS;

    private static Menu menu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashAsksForStorageWhenNotHeld() {
        // a denied answer closes the splash without asking again or going on
        SplashActivity denied = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request is made after a delay, so the clock is run a full second before the denial
        // is given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        answer(denied, shadowOf(denied).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        // After a denial nothing more is started: neither a second request nor MainActivity.
        assertNull(shadowOf(denied).getNextStartedActivity());
        assertTrue(denied.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadow.getLastRequestedPermission());
        // No request by 900 ms and one by 1000 ms places the delayed request in that last 100 ms
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Intent ask = shadow.getNextStartedActivity();
        assertEquals(ASK, ask.getAction());
        // a granted answer goes on to MainActivity
        answer(splash, ask, PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    /**
     * The answer comes back as the result of the permission intent, carrying the permission names
     * and grant results, which the activity delivers to onRequestPermissionsResult.
     */
    private static void answer(SplashActivity splash, Intent ask, int result) {
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void mainScreenTabsMenuAndSelectionKeptAcrossTabs() throws Exception {
        StatusFiles.write(StatusFiles.WHATSAPP, "a.jpg", 1000L);
        MainActivity main = StatusFiles.startMain();
        // The fragment manager holds all three pages at once, in tab order.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof WAImageFragment);
        assertTrue(pages.get(1) instanceof WAVideoFragment);
        assertTrue(pages.get(2) instanceof download_fragment);

        Menu menu = menu(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // The menu must list exactly these five items in this order, so adding or reordering items
        // changes this list.
        assertEquals(Arrays.asList("Share", "How To Use?", "Theme Colour", "Rate Us", "Privacy Policy"), titles);
        menu.performIdentifierAction(R.id.color, 0);
        assertEquals(colorpalette.class.getName(), started(main));

        WAImageFragment images = (WAImageFragment) pages.get(0);
        // A long click at row 0, with no view, starts selection directly.
        new ImageItemClickListener(images).onItemLongClick(null, 0);
        ActionMode first = WAImageFragment.actionMode;
        assertEquals("1 selected", first.getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Each select is followed by idle so the page change and its fragment callbacks run before
        // the next step.
        tabs.getTabAt(1).select();
        StatusFiles.idle();
        tabs.getTabAt(0).select();
        StatusFiles.idle();
        // Leaving the tab and coming back replaces the action mode, yet the adapter still holds
        // one selected item and the new mode shows it.
        assertNotSame(first, WAImageFragment.actionMode);
        assertEquals("1 selected", WAImageFragment.actionMode.getTitle().toString());
        assertEquals(1, images.adapter.getSelectedCount());
    }

    @Test
    public void shareHelpAndRateUs() {
        MainActivity main = StatusFiles.startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no rate prompt on the first launch
        Menu menu = menu(main);
        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralvador.statussaver"));

        menu.performIdentifierAction(R.id.help, 0);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // The help text sits as the first child of the dialog's custom view container.
        TextView text = (TextView) ((ViewGroup) help.findViewById(R.id.custom)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("1. Open WhatsApp"));
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal is posted to the main looper, so the looper is idled before checking that the
        // dialog has closed.
        StatusFiles.idle();
        assertFalse(help.isShowing());

        menu.performIdentifierAction(R.id.rateus, 0);
        android.app.AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the positive button's handling run; the intent it starts must point at this
        // package's listing.
        StatusFiles.idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("id=com.ralvador.statussaver"));
    }

    @Test
    public void privacyPolicyLoadsBundledPage() throws Exception {
        MainActivity main = StatusFiles.startMain();
        menu(main).performIdentifierAction(R.id.menuitempri, 0);
        // The privacy menu item starts an intent that is then used to build the privacy page
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        privacypolicy page = Robolectric.buildActivity(privacypolicy.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("privacy.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
        Toolbar toolbar = page.findViewById(R.id.tool);
        // The navigation button has no id to look up, so every ImageButton in the toolbar is
        // clicked; that click must finish the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void reviewEveryFourthLaunchAndUpdateCheck() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("reviewcounting", Context.MODE_PRIVATE);
        MainActivity main = null;
        for (int launch = 1; launch <= 4; launch++) {
            main = StatusFiles.startMain();
            // The stored count is launch mod 4: 1, 2, 3, then 0 on the fourth launch, the only one
            // that creates a reviewManager.
            assertEquals(launch % 4, prefs.getInt("reviewcount", -1));
            assertEquals(launch == 4, main.reviewManager != null);
        }
        // After the launches, the Play Core dialog wrapper activity is enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, PlayCoreDialogWrapperActivity.class)));

        // once the request answers, the review flow is launched with its result on this activity;
        // a failed request keeps what was there and launches nothing
        List<Object> launched = new ArrayList<>();
        // The fake replaces the manager so each launchReviewFlow call records its activity and
        // ReviewInfo before doing what the fake does.
        main.reviewManager = new FakeReviewManager(main) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                launched.addAll(Arrays.asList(activity, info));
                return super.launchReviewFlow(activity, info);
            }
        };
        Task<ReviewInfo> request = main.reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new ReviewResultListener(main));
        // Task listeners run on the main looper, so idle lets the fake's answer and the follow-up
        // launch happen.
        StatusFiles.idle();
        assertSame(request.getResult(), main.reviewInfo);
        // On success the listener stores the ReviewInfo on main and launches the flow on main with
        // it.
        assertEquals(Arrays.asList(main, request.getResult()), launched);
        Tasks.<ReviewInfo>forException(new Exception("no Play Store")).addOnCompleteListener(new ReviewResultListener(main));
        StatusFiles.idle();
        assertSame(request.getResult(), main.reviewInfo);
        assertEquals(2, launched.size());

        FakeAppUpdateManager updates = new FakeAppUpdateManager(main);
        // An update to version code 2 is offered as immediate, and the listener must start the
        // immediate flow for it.
        updates.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        updates.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(main, updates));
        StatusFiles.idle();
        assertTrue(updates.isImmediateFlowVisible());
    }
}
