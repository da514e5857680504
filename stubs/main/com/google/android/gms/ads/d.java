// Stand-in for the ad library's ad request (Google Mobile Ads): an empty request built by d.a.
package com.google.android.gms.ads;

/**
 * An ad request.
 */
public class d {

    /**
     * The request's builder.
     */
    public static class a {
        /**
         * Builds the request.
         */
        public d d() {
            return new d();
        }
    }
}
