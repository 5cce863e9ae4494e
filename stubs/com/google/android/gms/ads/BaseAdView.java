// Stand-in for the Google Mobile Ads SDK's ad view: it loads as a network load would and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        // Loads without a size; the SDK's loadAd throws then.
        AdRequest.answer(adUnitId, this::getAdListener, () -> { });
    }

    /** A destroyed ad tells its listener nothing more. */
    public void destroy() {
        adListener = null;
    }
}
