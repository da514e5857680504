// Stand-in for the ad library's interstitial ad (Google Mobile Ads). It never loads, so it is never shown.
package com.google.android.gms.ads;

/**
 * A full-screen ad.
 */
public class h {
    /**
     * Whether an ad is loaded: never, as no ad arrives.
     */
    public boolean b() {
        return false;
    }

    /**
     * Shows the ad if one is loaded; none ever is.
     */
    public void i() {
        // Nothing is loaded, so there is nothing to show.
    }
}
