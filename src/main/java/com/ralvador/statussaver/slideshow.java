/*
 * Shows a pager over the media items passed in the intent, opened at a given index. A floating
 * menu saves, shares to WhatsApp, sets as, or deletes the item on screen. The page listener keeps
 * currentPosition and the title in step with the pager, and every menu action reads items at
 * currentPosition when clicked. Delete goes through DeleteButtonListener and
 * DeleteConfirmListener, which finish this activity with the deleted index. A banner and an
 * interstitial ad load at start; the interstitial is offered after five page selections, and both
 * are destroyed in onDestroy.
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
import app.saver.pager.MediaPagerAdapter;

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

public class slideshow extends AppCompatActivity {

    /**
     * Index into items of the page on screen. Every menu action reads it, so it must be updated on
     * each page change.
     */
    public int currentPosition;
    /**
     * Kept in a field so onError can pass the same listener again when it reloads the banner.
     */
    public AdListener bannerAdListener;
    public AdView bannerAdView;
    /**
     * Kept in a field for the same reason: the error and dismiss callbacks reload with it.
     */
    public InterstitialAdListener interstitialAdListener;
    public InterstitialAd interstitialAd;
    public final String logTag = slideshow.class.getSimpleName();
    public FrameLayout adContainer;

    /**
     * Counts page selections since the interstitial was last shown. It resets only when the ad is
     * actually shown, so it keeps growing while no ad is loaded.
     */
    public int pageChangeCount = 0;

    /**
     * Order matters: the list and start index are read, the window and menu are themed, the
     * actions and ads are set up, and the page listener is added before the adapter and start page
     * are set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_slideshow);
        Intent intent = getIntent();
        // If the "pos" extra is missing this is null, and items.size() below throws.
        final ArrayList<MediaItem> items = intent.getParcelableArrayListExtra("pos");

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when "position" is absent, so the pager then opens on the first
        // item.
        int startPosition = extras.getInt("position");



        HackyViewPager viewPager = findViewById(R.id.view_pager);
        // theme.color is used directly as a color int, for the bars, the pager background and the
        // dialog buttons. theme.colorRes is a resource id, resolved through getResources() for the
        // fab colors.
        ColorTheme.ThemeColor theme = new ColorTheme(getApplicationContext()).toThemeColor();
        //Status Color
        getWindow().setStatusBarColor(theme.color);
        getWindow().setNavigationBarColor(theme.color);
        //Background Color
        viewPager.setBackgroundColor(theme.color);
        //Fab Color
        final FloatingActionMenu menu = findViewById(R.id.menu);
        FloatingActionButton save = findViewById(R.id.save);
        FloatingActionButton repost = findViewById(R.id.repost);
        FloatingActionButton set = findViewById(R.id.set);
        FloatingActionButton delete = findViewById(R.id.dlt);
        menu.setMenuButtonColorNormal(getResources().getColor(theme.colorRes) );
        save.setColorNormal(getResources().getColor(theme.colorRes));
        repost.setColorNormal(getResources().getColor(theme.colorRes));
        set.setColorNormal(getResources().getColor(theme.colorRes));
        delete.setColorNormal(getResources().getColor(theme.colorRes));
        // The title is one-based: startPosition = 0 in a list of 12 shows "Selected(1/12)".
        setTitle("Selected(" + (startPosition + 1) + "/" + items.size() + ")");
        // Set here as well as in onPageSelected. The pager does not report a selection when it
        // stays on item 0, so for startPosition 0 only this line and the title above take effect.
        currentPosition = startPosition;
        // Built now, but attached only at the end of onCreate, after the page listener is
        // registered.
        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(this, items);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new FileSaver(getApplicationContext());
                // Reads currentPosition at click time, so this saves the page on screen, not the
                // one opened first.
                FileSaver.saveFile(new File(items.get(currentPosition).path ));

                Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();
                menu.close(true);
            }
        });
        repost.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent share;
                Uri photoUri;
                File file = new File(items.get(currentPosition).path );

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(slideshow.this.getApplicationContext(), getPackageName() + ".provider", file);

                    try {
                        share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("image/*");
                        // Limits the send to WhatsApp. If WhatsApp is not installed, startActivity
                        // throws ActivityNotFoundException, which the handler below turns into a
                        // toast.
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_TEXT, "Try this Awesome App 'Status Saver' for WhatsApp, which helps you in Saving all the WhatsApp Statuses ..! \n" + "https://play.google.com/store/apps/details?id=com.ralvador.statussaver");
                        share.putExtra(Intent.EXTRA_STREAM, photoUri);
                        // Without this grant, the receiving app could not open the content URI.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(share);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }


                } else {
                    // Before N, a plain file URI to the absolute path is accepted, and no
                    // permission flag is added.
                    photoUri = Uri.parse("file://" + file.getAbsolutePath());

                    try {
                        share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_TEXT, "Try this Awesome App 'Status Saver' for WhatsApp, which helps you in Saving all the WhatsApp Statuses ..! \n" + "https://play.google.com/store/apps/details?id=com.ralvador.statussaver");
                        share.putExtra(Intent.EXTRA_STREAM, photoUri);
                        startActivity(share);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp Not Found on this Phone :(", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }

                }


            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                Intent intent = null;
                Uri photoUri;
                File file = new File(items.get(currentPosition).path );

                // Only the URI differs between versions; the action is the same
                // ACTION_ATTACH_DATA.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                } else {
                    photoUri = Uri.parse("file://" + file.getAbsolutePath());
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);

                }
                intent.setDataAndType(photoUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants read access on the content URI to whichever app the user picks in the
                // chooser.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Set as: "));
            }
        });
        // Gets this activity, the same items list and the same theme. Deletion therefore indexes
        // the list the pager shows and reads currentPosition when confirmed.
        delete.setOnClickListener(new DeleteButtonListener(slideshow.this, items, theme));



        adContainer = findViewById(R.id.ad_view_container1);


        // Instantiate an AdView view
        bannerAdView = new AdView(this, getResources().getString(R.string.slideshow_banner), AdSize.BANNER_HEIGHT_50);
        // The banner view is placed in its container before loading, so it appears as soon as an
        // ad arrives.
        adContainer.addView(bannerAdView);

        // On error the banner loads again at once with the same listener, so each failure starts a
        // new request.
        bannerAdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build());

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


        // First banner request; any later ones come only from onError.
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build());






        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.slideshow_interstital));

        // Reloads after an error and after a dismissal, so a fresh ad can be ready by the next
        // fifth selection.
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Interstitial ad failed to load
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad is displayed
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad dismissed

                Log.e(logTag, "Interstitial ad dismissed.");


                // A new ad is requested for the next showing once this one is dismissed.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Interstitial ad is loaded and ready to be displayed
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

        // First interstitial request; onPageSelected only checks isAdLoaded and never loads.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());



        // Registered before the adapter and setCurrentItem(startPosition), so selections made during setup
        // also reach it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change calls menu.close(true), as the save action does.
                menu.close(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // For example, selecting five pages brings the count to 5. If the ad is loaded
                // then, it shows and the count returns to 0; otherwise the sixth selection checks
                // again, and so on.
                pageChangeCount++;
                // Same one-based format as the title set in onCreate; position 4 of 12 shows
                // "Selected(5/12)".
                setTitle("Selected(" + (position + 1) + "/" + items.size() + ")");
                // Must be updated on every selection, since save, repost, set and delete all index
                // items with it.
                currentPosition = position;


                // show the interstitial once five page changes have passed and it is loaded
                if(pageChangeCount >= 5) {
                    if (interstitialAd.isAdLoaded()) {

                        interstitialAd.show();
                        // Reset only inside the shown branch, so a not-yet-loaded ad is shown on
                        // the first selection after it loads.
                        pageChangeCount = 0;
                    }
                }
            }
        });
        // Opens on the item that was tapped; startPosition must lie within items.
        viewPager.setAdapter(pagerAdapter);
        // ViewPager reports onPageSelected only when the item changes. A nonzero start index
        // therefore runs the listener once, which also counts toward pageChangeCount.
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * Releases both ad objects before the activity is torn down.
     */
    @Override public void onDestroy() {
        // The checks cover an onCreate that stopped before the ad objects were created.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }



}
