/*
 * Shows the launcher layout and wires its start button to open Main_Activity through an explicit
 * intent. Nothing else happens on this screen, and it stays open underneath the screen it starts.
 */
package com.zallario.setjiocallertune;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. Its Start button opens the home screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Main_Activity.class));
            }
        });
    }
}
