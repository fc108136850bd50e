// Stand-in for play-services-ads' MobileAds (not served here): initialising completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Called at once on the caller's thread; the library completes asynchronously.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
