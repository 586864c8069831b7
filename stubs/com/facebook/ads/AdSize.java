// Stand-in for the Audience Network SDK (com.facebook.ads), written for this project: it never
// loads or shows an ad, never calls a listener back and touches no network.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
