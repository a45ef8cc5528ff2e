package com.zallario.setjiocallertune;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the ringtones saved by the download in the public Ringtones folder's DowRingTune
 * subfolder, each with its name and length. No folder or no files leaves the list empty.
 */
public class RingtoneListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "DowRingTune");
        // listFiles returns null when the folder does not exist.
        File[] files = folder.listFiles();
        ArrayList<MyRing> rings = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                rings.add(new MyRing(files[i].getName(), i, OnlineRingtuneList.getDurationText(files[i].getPath())));
            }
        }
        ListView listView = findViewById(R.id.ringtoneList);
        listView.setAdapter(new ArrayAdapter<MyRing>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getTime());
                return row;
            }
        });
    }
}
