/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): shows nothing, every load reports no fill. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
