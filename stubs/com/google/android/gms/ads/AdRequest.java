// Stand-in for the Google Mobile Ads SDK's AdRequest; it also answers the loads of the stand-in ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Answers a load on the main thread after loadAd returns, as a network load would: the listener
     * set by then hears onAdLoaded, or onAdFailedToLoad when no ad unit id was set.
     */
    static void answer(final String adUnitId, final Supplier<AdListener> listener,
            final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null) {
                onLoaded.run();
            }
            AdListener heard = listener.get();
            if (heard == null) {
                return;
            }
            // A missing unit id fails here; the SDK's loadAd throws instead.
            if (adUnitId == null) {
                heard.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                heard.onAdLoaded();
            }
        });
    }
}
