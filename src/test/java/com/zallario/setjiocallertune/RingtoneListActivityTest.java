/*
 * Checks RingtoneListActivity against real files on the emulated storage. One test creates two
 * empty files in the DowRingTune folder under the public Ringtones directory and registers a fake
 * length for each path. The other opens the screen when no such folder exists.
 */
package com.zallario.setjiocallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The saved ringtones, read from the folder the download saves into.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListActivityTest {

    private static ListView openList() {
        return Robolectric.buildActivity(RingtoneListActivity.class).setup().get().findViewById(R.id.ringtoneList);
    }

    @Test
    public void savedFilesShowWithNamesAndTimes() throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "DowRingTune");
        // mkdirs must create the folder, so it did not exist before this test.
        assertTrue(folder.mkdirs());
        // Names and lengths are compared as maps because the folder listing comes back in no fixed
        // order.
        Map<String, String> expected = new HashMap<>();
        expected.put("robot.mp3", "01:05");
        expected.put("htc_tone.mp3", "01:23");
        for (String name : expected.keySet()) {
            File file = new File(folder, name);
            assertTrue(file.createNewFile());
            // Lengths are looked up by file path, so media info is keyed on each path: 65000 ms
            // gives 01:05 and 83500 ms gives 01:23.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(name.equals("robot.mp3") ? 65000 : 83500, 0));
        }

        ListView list = openList();
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.put(((TextView) row.findViewById(android.R.id.text1)).getText().toString(),
                    ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void noFolderGivesAnEmptyList() {
        // Without the folder, the file listing is null and the adapter gets no rows.
        assertEquals(0, openList().getCount());
    }
}
