/*
 * Shows a swipeable pager of media items passed in the launching intent, with a floating menu to
 * save, share, delete and, for items whose source is "i", hand the file to a "Set as" chooser.
 * onCreate reads the item list and start index, themes the window and buttons, wires each button
 * and loads a banner and an interstitial ad. currentPosition is the shared state: onPageSelected
 * updates it, and the save, share and scroll-state handlers read it to act on the shown item. The
 * set-as button is created at most once, then only hidden or shown and given a new click listener
 * for each selected page.
 */
package com.ralvador.statussaver;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.media.ColorTheme;
import app.media.FileSaver;
import app.media.MediaItem;
import app.saver.pager.MediaFragmentAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;

public class videoslideshow extends AppCompatActivity {
    /**
     * Index of the item the pager shows. It is set from the intent in onCreate, updated by
     * onPageSelected, and read by the save, share and scroll handlers.
     */
    public int currentPosition;
    public FloatingActionMenu fabMenu;
    /**
     * Created lazily the first time an item with source "i" is shown, then kept for the life of
     * the activity; it is null until then, which the guards below check.
     */
    public FloatingActionButton setAsButton;

    @Override
    public void onBackPressed() {
        // Ends the activity directly rather than going through the default back handling.
        finish();
    }

    public final String TAG = videoslideshow.class.getSimpleName();
    public AdListener adListener;

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    /**
     * Counts calls to the pager callback onPageSelected. Once it reaches 5 and an interstitial is loaded, the
     * ad is shown and the count resets to 0. Until an ad is loaded it keeps counting, and every
     * later call tries again.
     */
    public int adShowCounter;

    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoslideshow);
        Intent intent = getIntent();
        // The "pos" list must be in the intent, because it is sized and indexed below without a
        // null check; a missing "position" key reads as 0 from getInt.
        final ArrayList<MediaItem> mediaItems = intent.getParcelableArrayListExtra("pos");

        final int position = intent.getExtras().getInt("position");
        // Any non-null "download" extra, whatever its value, hides the save button below.
        String isDownloading = intent.getExtras().getString("download");


        HackyViewPager pager = findViewById(R.id.videoview_pager);
        final ColorTheme.ThemeColor theme = new ColorTheme(getApplicationContext()).toThemeColor();
        getWindow().setStatusBarColor(theme.color);

        getWindow().setNavigationBarColor(theme.color);

        pager.setBackgroundColor(theme.color);
        fabMenu = findViewById(R.id.menuvideo);


        // The theme supplies a colour int, used for the window and pager, and a colour resource
        // id, resolved here through getResources for the buttons.
        fabMenu.setMenuButtonColorNormal(getResources().getColor(theme.colorRes));


        final FloatingActionButton saveButton = findViewById(R.id.savevideo);
        if (isDownloading != null){
            saveButton.setVisibility(View.GONE);
        }
        final FloatingActionButton shareButton = findViewById(R.id.repostvideo);
        final FloatingActionButton deleteButton = findViewById(R.id.dltvideo);


        saveButton.setColorNormal(getResources().getColor(theme.colorRes));
        shareButton.setColorNormal(getResources().getColor(theme.colorRes));
        deleteButton.setColorNormal(getResources().getColor(theme.colorRes));



        // The title is one-based: start position 2 in a list of 7 gives "Selected(3/7)".
        setTitle("Selected(" + (position + 1) + "/" + mediaItems.size() + ")");

        this.currentPosition = position;
        // With this behaviour only the shown page's fragment reaches RESUMED, while neighbouring
        // pages stay at STARTED.
        MediaFragmentAdapter pagerAdapter = new MediaFragmentAdapter(getSupportFragmentManager(), MediaFragmentAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mediaItems);
        pager.setAdapter(pagerAdapter);
        // The page-change listener is added further down, so this initial jump to the start item
        // never reaches onPageSelected and does not count toward the interstitial.
        pager.setCurrentItem(position);

        // The set-as button is created here only when the start item's source is "i"; otherwise
        // onPageSelected creates it when such an item is first selected.
        if (mediaItems.get(position).source.equals("i") && this.setAsButton == null) {
            this.setAsButton = new FloatingActionButton(getApplicationContext(), null);
            this.setAsButton.setColorNormal(getResources().getColor(theme.colorRes));
            this.setAsButton.setImageResource(R.drawable.wall);
            this.setAsButton.setLabelText("Set As:");
            this.setAsButton.setVisibility(View.VISIBLE);
            this.setAsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"WrongConstant"})
                public void onClick(View v) {
                    Uri uri;
                    Intent intent;

                    // This listener uses the start position captured from the intent, not
                    // currentPosition, until onPageSelected replaces it with one bound to the
                    // newly selected position.
                    File image = new File(mediaItems.get(position).path);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getApplicationContext(),
                                getApplicationContext().getPackageName() + ".provider", image);
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    } else {
                        uri = Uri.parse("file://" + image.getAbsolutePath());
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    }
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set as: "));
                }
            });
            // Inserted at index 2 among the menu's buttons; the null check above limits this to
            // one insertion per activity.
            this.fabMenu.addMenuButton(this.setAsButton, 2);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A FileSaver is built with the application context before its static saveFile is
                // called, and the instance is not kept.
                new FileSaver(getApplicationContext());
                // Saves the item at currentPosition, so the saved file follows the page the user
                // swiped to.
                FileSaver.saveFile(new File(mediaItems.get(currentPosition).path));
                Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();
                fabMenu.close(true);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {


            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                File image = new File(mediaItems.get(currentPosition).path);
                Uri uri;
                Intent intent;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider" , image);
                    try {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(mediaItems.get(currentPosition).source.equals("i") ? "image/*" : "video/*");
                        // Restricting the intent to one package makes startActivity throw
                        // ActivityNotFoundException when that app is absent, and the catch turns
                        // this into a toast; any other exception is dropped silently.
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, "Try this Awesome App 'Status Saver' for WhatsApp, " +
                                "which helps you in Saving all the WhatsApp Statuses ..! " +
                                "\nhttps://play.google.com/store/apps/details?id=com.ralvador.statussaver");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                    return;
                }
                uri = Uri.parse("file://" + image.getAbsolutePath());
                try {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(mediaItems.get(currentPosition).source.equals("i") ? "image/*" : "video/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_TEXT, "Try this Awesome App 'Status Saver' for WhatsApp, " +
                            "which helps you in Saving all the WhatsApp Statuses ..! " +
                            "\nhttps://play.google.com/store/apps/details?id=com.ralvador.statussaver");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e3) {
                    Toast.makeText(getApplicationContext(), "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                } catch (Exception e4) {
                    return;
                }
            }
        });

        // Receives the activity, the full item list and the theme, which DeleteClickListener keeps
        // in public fields for its dialog listeners.
        deleteButton.setOnClickListener(new DeleteClickListener(this, mediaItems, theme));

        this.adContainer = findViewById(R.id.ad_view_container2);

        // Create an AdView banner ad
        this.adView = new AdView(this,
                getResources().getString(R.string.videoslideshow_banner), AdSize.BANNER_HEIGHT_50);
        this.adContainer.addView(this.adView);

        // Create a listener that retries the banner on error
        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Loads again straight after any error with the same listener, so a failing banner
                // keeps retrying with no limit.
                adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Load the ad and assign the listener
        this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(
                this.adListener).build());

        this.interstitialAd = new InterstitialAd(getApplicationContext(),
                getResources().getString(R.string.videoslideshow_interstital));

        // Create listeners for the interstitial
        this.interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed." );
                // Reloading after dismissal prepares the next ad for the next time the counter
                // reaches 5.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                // Reloads right after a failure with the same listener, so failures keep retrying.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // This is the first load: isAdLoaded in onPageSelected stays false until this load or a
        // later reload finishes.
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());





        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Uses currentPosition, which only onPageSelected updates, so the "v" check applies to the item
                // onPageSelected last recorded.
                fabMenu.close(false);
                if (mediaItems.get(currentPosition).source.equals("v")) {
                    if (setAsButton != null) {
                        setAsButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                adShowCounter++;
                if (adShowCounter >= 5) {

                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        adShowCounter = 0;
                    }


                }


                // Handles starting on a non-"i" item: the button is made on the first "i"
                // selection without a click listener, and the block below sets one.
                if (mediaItems.get(position).source.equals("i") && setAsButton == null) {
                    fabMenu.close(false);
                    setAsButton = new FloatingActionButton(getApplicationContext(), null);
                    setAsButton.setColorNormal(getResources().getColor(theme.colorRes));
                    setAsButton.setImageResource(R.drawable.wall);
                    setAsButton.setLabelText("Set As:");
                    setAsButton.setVisibility(View.VISIBLE);
                    fabMenu.addMenuButton(setAsButton, 2);
                }
                // Runs for every "i" selection, including the one that just created the button, so
                // the click listener always targets the selected position.
                if (mediaItems.get(position).source.equals("i")) {

                    if (setAsButton != null){
                        fabMenu.close(false);

                        // Reverses the hiding done by onPageScrollStateChanged while a "v" item
                        // was current.
                        if (setAsButton.getVisibility() == View.GONE) {
                            setAsButton.setVisibility(View.VISIBLE);
                        }
                        setAsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SuppressLint({"WrongConstant"})
                            public void onClick(View v) {
                                Uri uri;
                                Intent intent;
                                // Here position is the onPageSelected argument, so each
                                // replacement listener is bound to the page that was selected when
                                // it was set.
                                File image = new File(mediaItems.get(position).path);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(getApplicationContext(),
                                            getApplicationContext().getPackageName() + ".provider", image);
                                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                } else {
                                    uri = Uri.parse("file://" + image.getAbsolutePath());
                                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                }
                                intent.setDataAndType(uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Set as: "));
                            }
                        });
                        fabMenu.close(false);
                    }


                }
                setTitle("Selected(" + (position + 1) + "/" + mediaItems.size() + ")");


                // Updated last, after the title and the set-as button, so the scroll-state handler
                // and the save and share clicks then act on this page.
                currentPosition = position;
            }


        });

    }

    @Override
    public void onDestroy() {
        // The ad objects are destroyed before super.onDestroy, and the null checks cover the case
        // where onCreate ended before creating them.
        if (adView != null) {
            adView.destroy();
        }
        // Destroy interstitial ad
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


}
