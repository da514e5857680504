// Stand-in for the ad library's ad listener (Google Mobile Ads). Its callback is never called here,
// as no ad arrives.
package com.google.android.gms.ads;

/**
 * Ad events; callers override the ones they need.
 */
public class b {
    /**
     * An ad was loaded.
     */
    public void j() {
    }
}
