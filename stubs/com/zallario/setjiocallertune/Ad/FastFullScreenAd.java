// Stand-in for the ad service's full-screen ad: it shows no ad.
package com.zallario.setjiocallertune.Ad;

import android.app.Activity;

public class FastFullScreenAd {
    public static void FullScreenAdShow(Activity activity) {
    }
}
