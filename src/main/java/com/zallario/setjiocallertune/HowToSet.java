/*
 * Shows the instructions layout, starts a full-screen ad when it is created, and hands the
 * layout's native ad container, banner image and template view to NativeCommon to fill.
 */
package com.zallario.setjiocallertune;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallario.setjiocallertune.Ad.FastFullScreenAd;
import com.zallario.setjiocallertune.Ad.NativeCommon;
import com.zallario.setjiocallertune.Ad.TemplateView;

public class HowToSet extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_to_set);
        FastFullScreenAd.FullScreenAdShow(this);
        FrameLayout nativeAdView = findViewById(R.id.native_ad_container);
        ImageView imageView = findViewById(R.id.banner);
        TemplateView simpleTemplateView = findViewById(R.id.templeView_ad);
        new NativeCommon(this, nativeAdView, imageView, simpleTemplateView);
    }
    @Override
    public void onBackPressed() {
        // Back only defers to the default behavior, so unlike the menu screen this screen is
        // simply finished.
        super.onBackPressed();
    }
}
