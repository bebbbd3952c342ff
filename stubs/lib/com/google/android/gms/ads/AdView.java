/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): shows nothing, every load reports no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No fill: the view stays empty. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing to release: the stand-in holds no ad. */
    public void destroy() {
    }
}
