package app.media;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ralvador.statussaver.WAVideoFragment;
import com.ralvador.statussaver.videoslideshow;

import app.media.RecyclerTouchListener.ItemClickListener;

/**
 * A tap toggles selection in action mode or opens the video slideshow. A long press vibrates and
 * toggles selection.
 */
public class VideoItemClickListener implements ItemClickListener {
    public final WAVideoFragment fragment;

    public VideoItemClickListener(WAVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {

        // The counter grows on every tap, including taps that only toggle selection.
        fragment.adCount += 1;
        if (WAVideoFragment.actionMode != null) {
            WAVideoFragment.toggleSelection(fragment , position);
        } else {
            Intent intent = new Intent(fragment.getActivity(), videoslideshow.class);
//Paste all MediaItem to ArrayList and show ArrayList in slideshow
            intent.putParcelableArrayListExtra("pos", fragment.mediaList);
            intent.putExtra("position", position);
            // Whichever listener the shown ad was loaded with opens this, the latest tap's intent.
            fragment.adIntent = intent;
            // From the sixth tap on, a loaded ad is shown and the counter resets to 0. Otherwise
            // the slideshow opens and the counter keeps growing, so every later tap checks again.
            if (fragment.adCount >= 6) {
                if (fragment.interstitialAd.isAdLoaded()) {
                    fragment.adCount = 0;
                    // The slideshow is not opened on this path; that is left to the dismiss
                    // callback.
                    fragment.interstitialAd.show();
                } else {
                    // This load still uses the listener held before the replacement below.
                    fragment.interstitialAd.loadAd(
                            fragment.interstitialAd.buildLoadAdConfig().withAdListener(
                                    fragment.interstitialAdListener)
                                    .build());
                    fragment.startActivityForResult(intent, 1);
                }
                // Replaced after the branch above, on every threshold tap. The new listener
                // opens the latest tap's intent, kept in fragment.adIntent.
                fragment.interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(fragment.TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(fragment.TAG, "Interstitial ad dismissed.");
                        // Preloads the next ad before fragment.startActivityForResult is called with the latest tap's
                        // intent.
                        fragment.interstitialAd.loadAd(
                                fragment.interstitialAd.buildLoadAdConfig().withAdListener(
                                        fragment.interstitialAdListener)
                                        .build());
                        fragment.startActivityForResult(fragment.adIntent, 1);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        fragment.interstitialAd.loadAd(
                                fragment.interstitialAd.buildLoadAdConfig().withAdListener(
                                        fragment.interstitialAdListener)
                                        .build());
                        Log.e(fragment.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d(fragment.TAG, "Interstitial ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(fragment.TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(fragment.TAG, "Interstitial ad impression logged!");
                    }
                };

                // A further load on this path, now with the new listener.
                fragment.interstitialAd.loadAd(
                        fragment.interstitialAd.buildLoadAdConfig().withAdListener(fragment.interstitialAdListener).build());
            }
            else {
                // Below the threshold, preload with the current listener and call fragment.startActivityForResult
                // straight away.
                fragment.interstitialAd.loadAd(
                        fragment.interstitialAd.buildLoadAdConfig().withAdListener(
                                fragment.interstitialAdListener)
                                .build());
                fragment.startActivityForResult(intent, 1);
            }
        }


    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Check For Vibration
        // Provide tactile feedback when an item is long pressed
        Vibrator vibrator = (Vibrator) fragment.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator skip only the buzz, and selection still toggles.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100); // Vibrate for 100 milliseconds
        }


        // Check if actionMode is null
        if (WAVideoFragment.actionMode == null) {
            // If actionMode is null, hide the fab
            fragment.fab.setVisibility(View.GONE);
            // Reset actionMode to null
            WAVideoFragment.actionMode = null;
        }

        // Toggled on every long press, also when action mode is already active.
        WAVideoFragment.toggleSelection(fragment, position);


    }
}
