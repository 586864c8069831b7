/*
 * Handles taps and long presses on rows of the download list. While the fragment's static action
 * mode is set, a tap toggles that row's selection. Otherwise the tap builds an intent that opens
 * videoslideshow with the whole media list and the tapped position. Taps are counted in the
 * fragment's adCount: from the threshold on, a loaded interstitial is shown and the viewer is left
 * to the listener's dismiss callback, and otherwise the viewer opens at once. A long press
 * vibrates, hides the FAB when no action mode exists, and toggles selection.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ralvador.statussaver.download_fragment;
import com.ralvador.statussaver.videoslideshow;

import app.media.RecyclerTouchListener.ItemClickListener;

public class DownloadItemClickListener implements ItemClickListener {
    public final download_fragment fragment;

    public DownloadItemClickListener(download_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The count rises on every tap, including taps that only toggle selection.
        ++fragment.adCount;
            if (download_fragment.actionMode != null) {
                download_fragment.toggleSelection(fragment, position);
            } else {
                final Intent intent = new Intent(fragment.getActivity(), videoslideshow.class);
                intent.putParcelableArrayListExtra("pos", fragment.mediaItems);
                intent.putExtra("position", position);
                intent.putExtra("download", "dintent");

    // Example: the sixth counted tap makes adCount 6 and takes this branch. If no ad is ready, the
    // count stays at 6 or more, so every later tap comes back here until an ad is shown and the
    // count resets to 0.
    if(fragment.adCount >= 6) {
        if (fragment.interstitialAd.isAdLoaded()) {

            fragment.adCount = 0;
            // Show the ad
            fragment.interstitialAd.show();

        }else{

            // No ad is ready, so a load is started and the viewer opens right away; the tap is not
            // lost.
            fragment.interstitialAd.loadAd(fragment.interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(fragment.interstitialListener)
                    .build());
            fragment.startActivityForResult(intent,1);

        }


        // Each tap in this branch replaces the stored listener with one that captures this tap's
        // intent, and later loads built from fragment.interstitialListener use it.
        fragment.interstitialListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(fragment.tag, "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(fragment.tag, "Interstitial ad dismissed.");

                fragment.interstitialAd.loadAd(fragment.interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(fragment.interstitialListener)
                        .build());
                // The viewer opens only after the ad closes, and the next ad load has already been
                // queued.
                fragment.startActivityForResult(intent,1);

            }

            // A failed load starts another load at once with the same listener.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                fragment.interstitialAd.loadAd(fragment.interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(fragment.interstitialListener)
                        .build());
                Log.e(fragment.tag, "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(fragment.tag, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(fragment.tag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(fragment.tag, "Interstitial ad impression logged!");
            }
        };

        fragment.interstitialAd.loadAd(fragment.interstitialAd
                .buildLoadAdConfig()
                .withAdListener(fragment.interstitialListener)
                .build());

    }else{
        // Below the threshold an ad load is still requested on every tap, so one can be ready by
        // the time the count reaches the threshold.
        fragment.interstitialAd.loadAd(fragment.interstitialAd
                .buildLoadAdConfig()
                .withAdListener(fragment.interstitialListener)
                .build());
            fragment.startActivityForResult(intent,1);


    }



            }

    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The vibration gives tactile feedback for the long press, and only on devices that report
        // a vibrator.
        Vibrator vibrator = (Vibrator) fragment.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }

        // With no action mode active yet, hide the FAB.
        if (download_fragment.actionMode == null) {
            fragment.fab.setVisibility(View.GONE);
            download_fragment.actionMode = null;
        }

        // The long-pressed row is toggled whether or not an action mode already existed.
        download_fragment.toggleSelection(fragment, position);
    }
}
