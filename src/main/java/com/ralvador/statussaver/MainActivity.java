/*
 * Builds the main screen: a tabbed pager of status fragments, a banner and an interstitial ad,
 * rating and in-app review prompts, and an app update check. onCreate reads the saved theme color
 * and applies the matching style before setContentView, because a theme set after inflation does
 * not restyle views already created. The tab listener keeps each fragment's selection action mode
 * in step with the visible tab. The pager listener counts page selections to pace interstitials. A
 * launch counter in shared preferences requests the review flow on every fourth onCreate.
 */
package com.ralvador.statussaver;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.media.AppUpdateListener;
import app.media.ColorTheme;
import app.media.ColorTheme.ThemeColor;
import app.media.ReviewResultListener;
import app.media.core.ui.main.TabPagerAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import hotchemi.android.rate.AppRate;

public class MainActivity extends AppCompatActivity {

    public final String logTag = MainActivity.class.getSimpleName();

    /**
     * Loaded in onCreate and loaded again after each dismissal or error; onPageSelected shows it
     * only when isAdLoaded() reports a finished load.
     */
    public InterstitialAd interstitialAd;
    /**
     * Counts calls to the pager listener's onPageSelected(), not pages visited. It goes back to defaultCount
     * only after an interstitial is shown.
     */
    public int pageChangeCount = 0;
    /**
     * Value pageChangeCount restarts from after an interstitial is shown.
     */
    public static final int defaultCount = 0;
    /**
     * Passes itself into each new load config, so every reload keeps reporting to the same
     * callbacks.
     */
    public InterstitialAdListener interstitialListener;
    public AdView bannerAdView;
    public AdListener bannerAdListener;
    public FrameLayout adContainer;
    /**
     * Set only on launches where the review flow is requested; reviewInfo is not written in this
     * class.
     */
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo = null;
    public static int reviewState;
    public int reviewLaunchCount = 0;
    public int updateRequestCode = 11;
    /**
     * Set once in onCreate. applyThemeColors and applyThemeStyle build local copies that shadow
     * these fields, so the fields keep the values read at creation; the help dialog's button color
     * comes from themeSettings.
     */
    public ColorTheme themeHelper;
    public ThemeColor themeSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme lookup and setTheme must precede setContentView; otherwise the inflated layout
        // uses the manifest theme.
        themeHelper = new ColorTheme(getApplicationContext());
        themeSettings = themeHelper.toThemeColor();
        applyThemeStyle();
        setContentView(R.layout.activity_main);

        // rating prompt: install days, launch times, remind interval
        // With launch times 2, the prompt cannot appear before the second launch.
        AppRate.with(this).setInstallDays(1).setLaunchTimes(2).setRemindInterval(2).setShowLaterButton(true).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);



       ViewPager mViewPager = findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive instead of destroying them,
        // so the fragments read by the tab listener keep their adapters and selection state.
        mViewPager.setOffscreenPageLimit(5);
        TabPagerAdapter sectionsPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(sectionsPagerAdapter);
       TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(mViewPager);

        // The toolbar becomes the action bar before applyThemeColors runs; applyThemeColors looks
        // up views by id and so needs the layout set first.
        setSupportActionBar(findViewById(R.id.toolbar));
        applyThemeColors();
      // One-element arrays so the anonymous listener can write them. onTabUnselected() fills them from
      // download_fragment when its tab is left. onTabSelected() consumes them once when the video or image tab
      // is handled.
      final boolean[] imageTabStale = new boolean[1];
      final boolean[] videoTabStale = new boolean[1];

        // onTabSelected() reopens a tab's selection action mode and raises its fragment flag. onTabUnselected() lowers the
        // flag and ends any open action mode. onTabReselected() does nothing.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 are matched to the image, video and downloads fragments by
                // their index in getFragments(); each cast assumes the fragment manager lists them
                // in tab order.
                switch (tab.getPosition()) {
                    case 0:
                        WAImageFragment imageFragment = (WAImageFragment) getSupportFragmentManager().getFragments().get(0);
                        // If items are still selected from an earlier visit, the action mode ended
                        // on leaving is started again with the fragment's own callback, and its
                        // title shows the count: for example, 3 selected items give "3 selected".
                        if (imageFragment.adapter.getSelectedCount() > 0) {
                            WAImageFragment.actionMode = ((AppCompatActivity) imageFragment.getActivity()).startSupportActionMode(imageFragment.selectionCallback);
                            WAImageFragment.actionMode.setTitle(String.valueOf(imageFragment.adapter.getSelectedCount()) + " selected");
                        }
                        // Set to 1 while the tab is shown; onTabUnselected sets it to 0 before
                        // calling finish(), so the fragment's callback sees 0 when a tab switch
                        // ends the action mode.
                        imageFragment.clearSelectionOnClose = 1;
                        // Runs adapter.notifyDataSetChanged() at most once per flag set and then clears the flag,
                        // so later visits skip it until the downloads tab sets it again.
                        if(imageTabStale[0] == true){
                            imageFragment.adapter.notifyDataSetChanged();
                            imageTabStale[0] = false;
                        }
                        break;
                    case 1:
                        // Same steps as the image tab, applied to the video fragment and its own
                        // static action mode.
                        WAVideoFragment videoFragment = (WAVideoFragment) getSupportFragmentManager().getFragments().get(1);
                        if (videoFragment.adapter.getSelectedCount() > 0) {
                            WAVideoFragment.actionMode = ((AppCompatActivity) videoFragment.getActivity()).startSupportActionMode(videoFragment.selectionCallback);
                            WAVideoFragment.actionMode.setTitle(String.valueOf(videoFragment.adapter.getSelectedCount()) + " selected");
                        }
                        videoFragment.clearSelectionOnClose = 1;
                        if(videoTabStale[0] == true){
                            videoFragment.adapter.notifyDataSetChanged();
                            videoTabStale[0] = false;
                        }
                        break;
                    case 2:
                        // The downloads tab only restores its action mode; it has no stale flag of
                        // its own to consume.
                        download_fragment downloadFragment = (download_fragment) getSupportFragmentManager().getFragments().get(2);
                        if (downloadFragment.adapter.getSelectedCount() > 0) {
                            download_fragment.actionMode = ((AppCompatActivity) downloadFragment.getActivity()).startSupportActionMode(downloadFragment.selectionCallback);
                            download_fragment.actionMode.setTitle(String.valueOf(downloadFragment.adapter.getSelectedCount()) + " selected");
                        }
                        downloadFragment.clearSelectionOnClose = 1;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        WAImageFragment imageFragment = (WAImageFragment) getSupportFragmentManager().getFragments().get(0);
                        // The flag is lowered before finish(), because finish() runs the
                        // fragment's action-mode callback at once.
                        imageFragment.clearSelectionOnClose = 0;
                        if (WAImageFragment.actionMode != null) {
                            WAImageFragment.actionMode.finish();
                        }
                        break;
                    case 1:
                        WAVideoFragment videoFragment = (WAVideoFragment) getSupportFragmentManager().getFragments().get(1);
                        videoFragment.clearSelectionOnClose = 0;

                        if (WAVideoFragment.actionMode != null) {
                            WAVideoFragment.actionMode.finish();
                        }
                        break;
                    case 2:
                        download_fragment downloadFragment = (download_fragment) getSupportFragmentManager().getFragments().get(2);
                        downloadFragment.clearSelectionOnClose = 0;
                        if (download_fragment.actionMode != null) {
                            if(download_fragment.actionMode != null)
                                download_fragment.actionMode.finish();
                        }
                        // Hands the downloads fragment's state to the other tabs' flags.
                        videoTabStale[0] = downloadFragment.videoTabStale;
                        // Both flags are overwritten on every exit from the downloads tab, so a
                        // false value copied here also cancels a refresh that was still pending.
                        imageTabStale[0] = downloadFragment.imageTabStale;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // addOnTabSelectedListener skips this listener if it is already added.
        tabs.addOnTabSelectedListener(tabListener);
        // initialize the Audience Network SDK

        AudienceNetworkAds.initialize(this);


        // The placement id comes from string resources; the view gets a fixed 50dp height and is
        // placed in its container before its first load.
        bannerAdView = new AdView(this, getResources().getString(R.string.main_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container

        adContainer = findViewById(R.id.ad_view_container);

        // Add the ad view to your activity layout

        adContainer.addView(bannerAdView);
        // Create an ad listener; a failed load is retried.

        bannerAdListener = new AdListener() {
            // Each failure starts a new load with the same listener, so loading repeats until one
            // succeeds or the activity is destroyed.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                bannerAdView.loadAd(
                        bannerAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };


        // Request an ad
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build());


        // Only onPageSelected acts; the scroll callbacks are empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int state) {
                    pageChangeCount++;
                    // The count keeps rising while no ad is loaded: after five selections nothing
                    // shows; on the sixth the ad shows if loaded, and if not, the seventh or a
                    // later selection shows it once it is, then the count restarts at zero.
                    if (pageChangeCount >= 6 && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                         // every sixth call shows the interstitial and restarts the count
                        pageChangeCount = defaultCount;
                    }
            }
        });

        // Created after the pager listener is attached; onPageSelected reads this field only when
        // the user changes page.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.main_interstital));
        // Create listeners for the Interstitial Ad
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
                // Starts the next load at once, so an ad can be ready for the next qualifying page
                // selection.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!");
            }

            @Override
        public void onInterstitialDisplayed( final Ad ad ) {
                Log.e( logTag, "Interstitial ad displayed." );
        }
        };

        // First interstitial load; later loads come only from the dismissal and error callbacks.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());


        // The launch count is read, incremented and stored: a stored 3 becomes 4 and is written,
        // and the block below then resets it to 0.
        SharedPreferences prefs = getSharedPreferences("reviewcounting", MODE_PRIVATE);
        reviewLaunchCount = prefs.getInt("reviewcount", 0);
        reviewLaunchCount++;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("reviewcount", reviewLaunchCount);
        editor.apply();

            // Fires on the 4th, 8th, 12th onCreate and so on; the stored count is zeroed before
            // the review request starts.
            if (reviewLaunchCount >= 4)
            {
                SharedPreferences.Editor resetEditor = getSharedPreferences("reviewcounting", MODE_PRIVATE).edit();
                resetEditor.putInt("reviewcount", 0);
                resetEditor.apply();
                    // Enables the Play Core dialog wrapper activity before the review flow is
                    // requested; DONT_KILL_APP keeps the process running while the component state
                    // changes.
                    ComponentName wrapperComponent = new ComponentName(this, PlayCoreDialogWrapperActivity.class);
                    getPackageManager().setComponentEnabledSetting(wrapperComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    // in-app review
            Context reviewContext = getApplicationContext();
            if (reviewContext == null) {
                reviewContext = this;
            }
            reviewManager = ReviewManagerFactory.create(reviewContext);
            // The review info request is asynchronous. Its result goes to ReviewResultListener,
            // which is given this activity and launches the review flow.
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewResultListener(this));
        }

    // for app update

 // get the AppUpdateManager instance.
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new AppUpdateListener(this,appUpdateManager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.share :
                // Plain-text send intent shown through a chooser, so the user picks the target app
                // each time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Share Status Saver App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this Awesome App 'Status Saver' for WhatApp, which helps you in Saving all the WhatsApp Statuses ..! \n" + "https://play.google.com/store/apps/details?id=com.ralvador.statussaver");
                startActivity(Intent.createChooser(shareIntent,"Share Via"));
                break;
            case R.id.help :
                // Inflated with a null parent because the dialog supplies the container when
                // setView is used.
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.help, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(dialogView);
                builder.setTitle(Html.fromHtml("<font color='#000000'>How To Use?</font>"));
                builder.setPositiveButton(Html.fromHtml("Ok!"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }

                });
                final AlertDialog dialog = builder.create();
                // The positive button is colored in the show listener because
                // AlertDialog.getButton returns null until the dialog has been shown.
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialogInterface ) {
                        // Uses the color read in onCreate; a theme changed later is not reflected
                        // here until the activity is recreated.
                        dialog.getButton( DialogInterface.BUTTON_POSITIVE ).setTextColor(themeSettings.color );
                    }
                });
                dialog.show();
                break;
            case R.id.color :
                // On return, onResume reapplies the saved theme colors to the bars and tabs.
                startActivity(new Intent(MainActivity.this,colorpalette.class));
                break;
            case R.id.rateus :
                // Shows the rating dialog whatever the conditions set in onCreate, unlike
                // showRateDialogIfMeetsConditions.
                AppRate.with(this).showRateDialog(this);
                break;
            case R.id.menuitempri :
                startActivity(new Intent(MainActivity.this, privacypolicy.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        // Each ad is destroyed only if it was created, releasing its resources before
        // super.onDestroy().
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are reapplied directly to existing views; applyThemeStyle here affects only views
        // created later, since setTheme does not restyle views already inflated.
        applyThemeColors();
        applyThemeStyle();
    }
    /**
     * Reads the saved theme again on each call. Status bar, navigation bar, app bar and pager get
     * the plain color; toolbar and tabs get the theme drawable instead.
     */
    public void applyThemeColors() {
        ColorTheme themeHelper = new ColorTheme(getApplicationContext());
        ThemeColor themeSettings = themeHelper.toThemeColor();

        AppBarLayout appBar = findViewById(R.id.appbar);
        ViewPager mViewPager = findViewById(R.id.view_pager);
        TabLayout tabs = findViewById(R.id.tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);

        getWindow().setStatusBarColor(themeSettings.color);
        getWindow().setNavigationBarColor(themeSettings.color);
        appBar.setBackgroundColor(themeSettings.color);
        mViewPager.setBackgroundColor(themeSettings.color);
        toolbar.setBackground(themeSettings.drawable);
        tabs.setBackground(themeSettings.drawable);
    }

    /**
     * Maps the saved color to a style by exact ARGB match; any color not listed, including one
     * with a different alpha, falls back to AppTheme.
     */
    public void applyThemeStyle() {
        ColorTheme themeHelper = new ColorTheme(getApplicationContext());
        ThemeColor themeSettings = themeHelper.toThemeColor();

        switch (themeSettings.color){
            case 0xFFB5838D:
                setTheme(R.style.Theme_MyAwesomeApp_Yellow);
                break;
            case 0xFFBDB2FF:
                setTheme(R.style.Theme_MyAwesomeApp_Red);
                break;
            case 0xFF546E7A:
                setTheme(R.style.Theme_MyAwesomeApp_colorback);
                break;
            case 0xFFADB36E:
                setTheme(R.style.Theme_MyAwesomeApp_paleight);
                break;
            case 0xFFC4B6B6:
                setTheme(R.style.Theme_MyAwesomeApp_palseven);
                break;
            case 0xFF99A8B2:
                setTheme(R.style.Theme_MyAwesomeApp_palnine);
                break;
            case 0xFF0574FF:
                setTheme(R.style.Theme_MyAwesomeApp_backblue);
                break;
            case 0xFFCC7351:
                setTheme(R.style.Theme_MyAwesomeApp_palone);
                break;
            case 0xFFCD5D7D:
                setTheme(R.style.Theme_MyAwesomeApp_paltwo);
                break;
            case 0xFF654062:
                setTheme(R.style.Theme_MyAwesomeApp_palthree);
                break;
            case 0xFF0E49B5:
                setTheme(R.style.Theme_MyAwesomeApp_palfour);
                break;
            case 0xFFF05454:
                setTheme(R.style.Theme_MyAwesomeApp_palfive);
                break;
            case 0xFFD37815:
                setTheme(R.style.Theme_MyAwesomeApp_palsix);
                break;
            case 0xFFBB86FC:
                setTheme(R.style.Theme_MyAwesomeApp_purple_200);
                break;
            case 0xFF6200EE:
                setTheme(R.style.Theme_MyAwesomeApp_purple_500);
                break;
            case 0xFF03DAC5:
                setTheme(R.style.Theme_MyAwesomeApp_teal_200);
                break;
            case 0xFF018786:
                setTheme(R.style.Theme_MyAwesomeApp_teal_700);
                break;
            default:
                setTheme(R.style.AppTheme);
                break;
        }
    }
}
