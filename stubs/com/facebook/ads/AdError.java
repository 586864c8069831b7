// Stand-in for the Audience Network SDK (com.facebook.ads), written for this project: it never
// loads or shows an ad, never calls a listener back and touches no network.
package com.facebook.ads;

public class AdError {
    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
