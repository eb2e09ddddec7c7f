/*
 * Shows the files in the app's music folder, sorted by path, as a plain list and plays a tapped
 * file with the activity's own MediaPlayer. The list is built once in onCreate, so files added
 * later appear only when the screen is opened again. Each tap resets the player and plays the new
 * file, so only one song plays at a time. onDestroy releases the player.
 */
package com.prisara.mp3.downloader.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prisara.mp3.downloader.R;
import com.prisara.mp3.downloader.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Lists the songs in the app's music folder; tapping one plays it.
 */
public class DownloadedSongsActivity extends AppCompatActivity {
    /**
     * Created along with the activity, reused for every tap, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_songs);

        final File[] files = AppUtils.getMusicDir(this).listFiles();
        // File compares by path, so on a case-sensitive file system "First.mp3" sorts before
        // "Second.mp3", and uppercase before lowercase.
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        ListView listView = findViewById(R.id.lv_downloaded_songs);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // reset returns the player to its idle state, which setDataSource requires when a
                // song was already loaded by an earlier tap.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(files[position].getPath());
                // prepare is synchronous and blocks until the local file is ready, so start can
                // follow at once.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                Toast.makeText(this, "Can't play " + names[position], Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be used again, which is why this runs only when the
        // activity goes away.
        mediaPlayer.release();
        super.onDestroy();
    }
}
