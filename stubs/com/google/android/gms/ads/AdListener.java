/* Stand-in for the ad service's AdListener (not served here): the stand-in ads never call it. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
