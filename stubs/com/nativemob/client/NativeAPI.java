// Stand-in for the nativemob ad SDK (com.nativemob.client.NativeAPI): no ad network is
// available, so no interstitial is ever shown.
package com.nativemob.client;

import android.app.Activity;

public class NativeAPI {

    public static void showInterstitialAdOnLaunch(Activity activity) {
    }

    public static void showAdaptiveInterstitial(Activity activity) {
    }
}
