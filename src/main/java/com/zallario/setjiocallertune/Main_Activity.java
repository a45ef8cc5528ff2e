/*
 * Acts as the menu screen. On creation it shows the main layout, triggers a full-screen ad, fills
 * the native ad views through NativeCommon, and then wires three buttons that each open another
 * screen. The start button opens RingtoneListActivity, the create button opens the online ringtone
 * list, and the howto button opens the instructions screen.
 */
package com.zallario.setjiocallertune;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallario.setjiocallertune.Ad.FastFullScreenAd;
import com.zallario.setjiocallertune.Ad.NativeCommon;
import com.zallario.setjiocallertune.Ad.TemplateView;

public class Main_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        FastFullScreenAd.FullScreenAdShow(this);
        FrameLayout nativeAdView = findViewById(R.id.native_ad_container);
        ImageView imageView = findViewById(R.id.banner);
        TemplateView simpleTemplateView = findViewById(R.id.templeView_ad);
        new NativeCommon(this, nativeAdView, imageView, simpleTemplateView);
        // Each listener builds its Intent from the application context, but startActivity is still
        // called on this activity, so the new screen goes onto this task.
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RingtoneListActivity.class));
            }
        });
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), OnlineRingtuneList.class));
            }
        });
        findViewById(R.id.howto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HowToSet.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back skips super, so this screen is not finished; StartActivity is launched on top of it
        // instead.
        startActivity(new Intent(this, StartActivity.class));
    }
}
