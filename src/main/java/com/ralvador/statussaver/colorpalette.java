/*
 * Shows a scrollable list of named theme colours; tapping one repaints the screen, saves that
 * colour under "color" in the "selectcolor" preferences and closes the activity. At start the
 * saved colour is read back to paint the container, the status and navigation bars, the scroll
 * content and the toolbar, so the choice lasts across launches. An interstitial and a banner ad
 * are loaded in onCreate, and their listeners request a new ad on error. A pick counter kept in
 * the "newmethod" preferences shows the interstitial once four or more picks have built up and an
 * ad is ready, then resets to zero.
 */
package com.ralvador.statussaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;

public class colorpalette extends AppCompatActivity {

    // mode passed to getSharedPreferences (private)
    public static final int PREF_MODE = Context.MODE_PRIVATE;

    public final String logTag = colorpalette.class.getSimpleName();
    /**
     * Holds the last value read from "countmethod" during a tap; the preference, not this field,
     * carries the count between activity instances.
     */
    public int clickCount;

    /**
     * The listeners are kept in fields so that the anonymous listener bodies can pass themselves
     * again when they call loadAd to reload.
     */
    public AdListener bannerAdListener;
    public AdView bannerAdView;
    public InterstitialAdListener interstitialAdListener;
    public FrameLayout adContainer;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colorpalette);


        // Load the interstitial ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.color_interstital));
        // Assigned before the first loadAd further down, so the config built there carries this
        // listener.
        interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(logTag, "Interstitial ad dismissed.");

                // Loads a new ad after each dismissal, so that a later tap that reaches the
                // threshold finds isAdLoaded true.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Requests a new ad with the same listener, so each load failure starts another
                // attempt and the cycle goes on until an ad loads.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        //Show Banner Ad
        bannerAdView = new AdView(this, getResources().getString(R.string.color_banner), AdSize.BANNER_HEIGHT_50);
        // findViewById returns null if this id is absent from activity_colorpalette, and the
        // addView on the next line would then throw.
        adContainer = findViewById(R.id.ad_view_container7);
        adContainer.addView(bannerAdView);

        // Only onError acts; the other callbacks are empty.
        bannerAdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Same reload on error as the interstitial, passing this listener again.
                bannerAdView.loadAd(
                        bannerAdView.buildLoadAdConfig()
                                .withAdListener(bannerAdListener)
                                .build());
            }

            @Override
            public void onAdLoaded(Ad ad) { /* BANNER_HEIGHT_50 Ad is loaded and ready to be displayed */ }

            @Override
            public void onAdClicked(Ad ad) {
                // BANNER_HEIGHT_50 Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // BANNER_HEIGHT_50 Ad impression logged
            }
        };

        // Request an ad
        bannerAdView.loadAd(
                bannerAdView.buildLoadAdConfig()
                        .withAdListener(bannerAdListener)
                        .build());


        //create objects of controls
        LinearLayout lLayout;
        LinearLayout lLayoutMain;
        Toolbar toolbarTheme;
        ScrollView themescroll;
        //get layout from layout xml
        lLayout = findViewById(R.id.colorlay);
        toolbarTheme = findViewById(R.id.toolbartheme);
        // The back arrow closes the screen without saving anything; only a tap on a theme row
        // writes the colour.
        toolbarTheme.setNavigationIcon(R.drawable.ic_action_back);
        toolbarTheme.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //create new Layout and set its orientation
        lLayoutMain = new LinearLayout(this);
        lLayoutMain.setOrientation(LinearLayout.VERTICAL);
        // This background is replaced at 235 by the saved colour, so it only shows if later code
        // changes.
        lLayoutMain.setBackgroundColor(getResources().getColor(R.color.splashcolor));
        // 15 dp on each side becomes pixels through dpToPx, for example 41 px at density 2.75.
        lLayoutMain.setPadding(dpToPx(15), 0, dpToPx(15), 0);
        //create scroll view object
        themescroll = new ScrollView(this);
        themescroll.setVerticalScrollBarEnabled(false);
        themescroll.setHorizontalScrollBarEnabled(false);

        //add laout inside scroll view
        themescroll.addView(lLayoutMain);
        // Before any theme has been picked, getInt returns the splashcolor value, so the first
        // launch uses the default theme.
        SharedPreferences sharedPreferences = getSharedPreferences("selectcolor", PREF_MODE);
        final int savedColor = sharedPreferences.getInt("color", getResources().getColor(R.color.splashcolor));
        // Declared without a value; every switch path, default included, assigns it, so the use at
        // 237 compiles.
        Drawable drawable;
        Resources resource = getResources();

        // Chooses the toolbar drawable by comparing the stored int with literal colour constants.
        // Java runs default only when no case matches, even though it is written first, so any
        // unmatched value gives the splashcolor drawable.
        switch (savedColor) {
            default:
                drawable = resource.getDrawable(R.color.splashcolor);
                break;
            case 0xFF99A8B2:
                drawable = resource.getDrawable(R.color.palnine);
                break;
            case 0xFFADB36E:
                drawable = resource.getDrawable(R.color.paleight);
                break;
            case 0xFFC4B6B6:
                drawable = resource.getDrawable(R.color.palseven);
                break;
            case 0xFFD37815:
                drawable = resource.getDrawable(R.color.palsix);
                break;
            case 0xFFF05454:
                drawable = resource.getDrawable(R.color.palfive);
                break;
            case 0xFF0E49B5:
                drawable = resource.getDrawable(R.color.palfour);
                break;
            case 0xFF654062:
                drawable = resource.getDrawable(R.color.palthree);
                break;
            case 0xFFCD5D7D:
                drawable = resource.getDrawable(R.color.paltwo);
                break;
            case 0xFFCC7351:
                drawable = resource.getDrawable(R.color.palone);
                break;
            case 0xFFB5838D:
                drawable = resource.getDrawable(R.color.Yellow);
                break;
            case 0xFFBDB2FF:
                drawable = resource.getDrawable(R.color.Red);
                break;
            case 0xFF0574FF:
                drawable = resource.getDrawable(R.color.backblue);
                break;
            case 0xFFBB86FC:
                drawable = resource.getDrawable(R.color.purple_200);
                break;
            case 0xFF6200EE:
                drawable = resource.getDrawable(R.color.purple_500);
                break;
            case 0xFF546E7A:
                drawable = resource.getDrawable(R.color.colorback);
                break;
            case 0xFF03DAC5:
                drawable = resource.getDrawable(R.color.teal_200);
                break;
            case 0xFF018786:
                drawable = resource.getDrawable(R.color.teal_700);
                break;
        }
        // The raw saved int paints the container, status bar, scroll content and navigation bar,
        // while the toolbar gets the drawable chosen above.
        lLayout.setBackgroundColor(savedColor);
        getWindow().setStatusBarColor(savedColor);
        lLayoutMain.setBackgroundColor(savedColor);
        getWindow().setNavigationBarColor(savedColor);
        toolbarTheme.setBackground(drawable);
        //get screen height
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // These names are keys into themeColors and match themeDrawables by position, so all three must list the
        // same 18 entries in the same order.
        final String themeNames[] = {"Default", "Gull Gray", "Green Smoke", "Pink Swan", "Meteor", "Carnation", "Tory Blue", "Eggplant", "Mulberry", "Raw Sienna", "Brandy Rose", "Melrose", "Dodger Blue", "Heliotrope", "Electric Violet", "Cutty Sark", "Robin's Egg Blue", "Congress Teal"};
        // Maps each display name to its resolved colour int; onClick looks colours up by name, not
        // by index.
        final HashMap<String, Integer> themeColors = new HashMap<>();

        // Indexed in the same order as themeNames, so onClick can pick the toolbar drawable by row
        // index.
        final ArrayList<Drawable> themeDrawables = new ArrayList<>();
        themeDrawables.add(getResources().getDrawable(R.color.splashcolor));
        themeDrawables.add(getResources().getDrawable(R.color.palnine));
        themeDrawables.add(getResources().getDrawable(R.color.paleight));
        themeDrawables.add(getResources().getDrawable(R.color.palseven));
        themeDrawables.add(getResources().getDrawable(R.color.palsix));
        themeDrawables.add(getResources().getDrawable(R.color.palfive));
        themeDrawables.add(getResources().getDrawable(R.color.palfour));
        themeDrawables.add(getResources().getDrawable(R.color.palthree));
        themeDrawables.add(getResources().getDrawable(R.color.paltwo));
        themeDrawables.add(getResources().getDrawable(R.color.palone));
        themeDrawables.add(getResources().getDrawable(R.color.Yellow));
        themeDrawables.add(getResources().getDrawable(R.color.Red));
        themeDrawables.add(getResources().getDrawable(R.color.backblue));
        themeDrawables.add(getResources().getDrawable(R.color.purple_200));
        themeDrawables.add(getResources().getDrawable(R.color.purple_500));
        themeDrawables.add(getResources().getDrawable(R.color.colorback));
        themeDrawables.add(getResources().getDrawable(R.color.teal_200));
        themeDrawables.add(getResources().getDrawable(R.color.teal_700));
        themeColors.put("Default", getResources().getColor(R.color.splashcolor));
        themeColors.put("Gull Gray", getResources().getColor(R.color.palnine));
        themeColors.put("Green Smoke", getResources().getColor(R.color.paleight));
        themeColors.put("Pink Swan", getResources().getColor(R.color.palseven));
        themeColors.put("Meteor", getResources().getColor(R.color.palsix));
        themeColors.put("Carnation", getResources().getColor(R.color.palfive));
        themeColors.put("Tory Blue", getResources().getColor(R.color.palfour));
        themeColors.put("Eggplant", getResources().getColor(R.color.palthree));
        themeColors.put("Mulberry", getResources().getColor(R.color.paltwo));
        themeColors.put("Raw Sienna", getResources().getColor(R.color.palone));
        themeColors.put("Brandy Rose", getResources().getColor(R.color.Yellow));
        themeColors.put("Melrose", getResources().getColor(R.color.Red));
        themeColors.put("Dodger Blue", getResources().getColor(R.color.backblue));
        themeColors.put("Heliotrope", getResources().getColor(R.color.purple_200));
        themeColors.put("Electric Violet", getResources().getColor(R.color.purple_500));
        themeColors.put("Cutty Sark", getResources().getColor(R.color.colorback));
        themeColors.put("Robin's Egg Blue", getResources().getColor(R.color.teal_200));
        themeColors.put("Congress Teal", getResources().getColor(R.color.teal_700));

        //screen height
        Point point = new Point();
        // getSize fills point with the display size in pixels; only the height, point.y, is used.
        display.getSize(point);
        // Each row is 100 dp tall, for example 300 px at density 3.0.
        int rowHeight = dpToPx(100);
        float textSize = point.y;
        // Text size is 1.2% of the screen height in pixels, passed to setTextSize as sp. A height
        // of 2340 gives 28.08; 1280 gives 15.36, which is under 20 and becomes 28. So 1600 px
        // (19.2) also gets 28, while 1700 px gets 20.4.
        textSize = textSize * 0.012f;
        if (textSize < 20)
            textSize = 28;
        // Builds one clickable row per entry of themeNames, in array order.
        for (int i = 0; i < themeNames.length; i++) {
            TextView textview = new TextView(this);
            textview.setText(themeNames[i]);
            textview.setTextSize(textSize);
            textview.setTextColor(Color.BLACK);
            // Copied to a final local so the anonymous click listener can capture it.
            final int finalI = i;
            textview.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // themeNames, themeColors and themeDrawables must stay in step. A name missing from
                            // themeColors makes get return null, and unboxing it into int throws a
                            // NullPointerException. The same index i also picks the toolbar
                            // drawable from themeDrawables, so reordering one list without the others
                            // gives mismatched colours.
                            int color = themeColors.get(themeNames[finalI]);
                            // Applies the colour to the same surfaces onCreate paints from the
                            // saved value, so the change shows before the activity closes.
                            lLayoutMain.setBackgroundColor(color);
                            toolbarTheme.setBackground(themeDrawables.get(finalI));
                            lLayout.setBackgroundColor(color);
                            getWindow().setNavigationBarColor(color);
                            getWindow().setStatusBarColor(color);
                            // Saves the resolved colour int; the next onCreate reads it at 173 and
                            // matches it in the switch.
                            SharedPreferences sharedPreferences = getSharedPreferences(
                                    "selectcolor", PREF_MODE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("color", color);
                            editor.apply();

                            SharedPreferences countPreferences = getSharedPreferences(
                                    "newmethod", PREF_MODE);
                            final SharedPreferences.Editor countEditor = countPreferences.edit();
                            // Reads the stored count (0 the first time), adds one and writes it
                            // back. For example, the fourth pick stores 4.
                            clickCount = countPreferences.getInt("countmethod", 0);
                            clickCount++;
                            countEditor.putInt("countmethod", clickCount);
                            countEditor.apply();

                            // At 4 or more the ad is shown only if it has loaded. If not, the
                            // counter keeps growing and every later pick checks again; it goes
                            // back to 0 only after a show.
                            if (clickCount >= 4) {
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    SharedPreferences resetPreferences = getSharedPreferences(
                                            "newmethod", PREF_MODE);
                                    final SharedPreferences.Editor resetEditor = resetPreferences.edit();
                                    resetEditor.putInt("countmethod", 0);
                                    resetEditor.apply();
                                }
                            }

                            // finish() does not end this method, so the toast below still runs; it
                            // uses the application context because the activity is closing.
                            finish();
                            Toast.makeText(getApplicationContext(), "Theme Applied", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            textview.setGravity(Gravity.CENTER);


            //set full screen width
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);

            //set margin in verticle direction of controls
            // The top margin is 20 raw pixels, not dp, so the gap looks smaller on denser screens.
            margin.setMargins(0, 20, 0, 0);
            // Full width and a fixed height of rowHeight pixels, with the 20 px top margin set
            // above.
            textview.setLayoutParams(margin);

            // Padding is 10 raw pixels on every side, not converted from dp.
            textview.setPadding(10, 10, 10, 10);
            textview.setClickable(true);
            textview.setFocusable(true);
            // The next line replaces this white background with the ripple drawable, so the white
            // colour does not stay as the background.
            textview.setBackgroundColor(getResources().getColor(R.color.white));
            textview.setBackgroundResource(R.drawable.ripple_effect);
            // Rows are added to the scroll content in the same order as themeNames, so row
            // position matches finalI.
            lLayoutMain.addView(textview);
        }
        //add scroll view to layout
        lLayout.addView(themescroll);


    }

    //convert dp to pixels using the screen density
    public int dpToPx(int dp) {
        // Multiplies dp by the display density and rounds to the nearest pixel, for example 15 dp
        // at density 2.75 gives 41.25, rounded to 41.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Releases both ad objects before the superclass teardown. The null checks cover the case
     * where onCreate ended before creating them.
     */
    @Override
    public void onDestroy() {

        //destroy banner ad
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        //destroy interstital ad
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

}
