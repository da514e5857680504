// Stand-in for the ad library's banner view (Google Mobile Ads). No ad is ever fetched or shown:
// load() only keeps the request, so the listener is never called and the banner stays as the caller left it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view for layouts. No ad arrives here.
 */
public class AdView extends View {
    private b listener;
    private d request;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Destroy: drops the request and the listener.
     */
    public void a() {
        request = null;
        listener = null;
    }

    /**
     * Load: keeps the request. No ad arrives, so the listener is never called.
     */
    public void b(d adRequest) {
        request = adRequest;
    }

    /**
     * Pause.
     */
    public void c() {
        paused = true;
    }

    /**
     * Resume.
     */
    public void d() {
        paused = false;
    }

    public void setAdListener(b adListener) {
        listener = adListener;
    }
}
