// Stand-in for the Google Mobile Ads SDK's entry point: the ads of this stand-in need no set-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
