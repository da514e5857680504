// Stand-in for the ad library's banner view (Google Mobile Ads). No ad is ever fetched or shown:
// a load asks for nothing, so the listener is never called and the banner stays as the caller left it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view for layouts. No ad arrives here, so destroy, load, pause, resume and the
 * listener have nothing to act on.
 */
public class AdView extends View {

    /**
     * Only this inflation constructor exists; the library's view can also be built from a context
     * alone.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Destroy. */
    public void a() {
    }

    /** Load: no ad arrives. */
    public void b(d adRequest) {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }

    public void setAdListener(b adListener) {
    }
}
