// Stand-in for the Audience Network SDK (com.facebook.ads), written for this project: it never
// loads or shows an ad, never calls a listener back and touches no network.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
