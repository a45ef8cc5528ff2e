// Stand-in for the ad service's native ad: it fills no ad and leaves the slot's views as they are.
package com.zallario.setjiocallertune.Ad;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeCommon {
    public NativeCommon(Activity activity, FrameLayout nativeAdView, ImageView imageView, TemplateView templateView) {
    }
}
