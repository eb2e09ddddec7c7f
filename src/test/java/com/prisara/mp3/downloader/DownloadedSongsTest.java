/*
 * Checks the downloaded-songs screen in Robolectric. It checks that both entry points on the main
 * screen start it, that it lists files written into the music folder in sorted order, and that
 * tapping a row plays that file. Files are written straight into the folder from
 * AppUtils.getMusicDir, the same one the activity reads. Playback is checked through
 * ShadowMediaPlayer: the file's media info is registered first, and a create listener captures the
 * player the activity builds.
 */
package com.prisara.mp3.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.prisara.mp3.downloader.activity.DownloadedSongsActivity;
import com.prisara.mp3.downloader.activity.MainActivity;
import com.prisara.mp3.downloader.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** The downloaded songs screen: opened from the main screen, lists the music folder, plays a tapped song. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedSongsTest {
    /**
     * The folder the activity lists, resolved through the test application.
     */
    private final File dir = AppUtils.getMusicDir(RuntimeEnvironment.getApplication());

    @Test
    public void downloadsButtonAndIconOpenTheScreen() throws Exception {
        // StandIn is set up with a version record and empty text before the main screen is
        // launched through it.
        StandIn.serve(StandIn.version(14, false, 10012), "");
        MainActivity activity = StandIn.launch();
        // The floating button and the icon are each clicked and checked on their own.
        for (int id : new int[]{R.id.fab_music_iaszxdewqrtyuioip, R.id.iv_downloaded_ioukijuhnbgvftredw}) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the intent from
            // its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(DownloadedSongsActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    private ListView list() {
        // A new activity on each call, so the list reflects the folder at that moment;
        // setupActivity runs it up to resumed.
        return Robolectric.setupActivity(DownloadedSongsActivity.class).findViewById(R.id.lv_downloaded_songs);
    }

    @Test
    public void listsTheDownloadedSongs() throws Exception {
        // Expects the folder to start empty in each test.
        assertEquals(0, list().getCount());
        // One-byte files are enough, since only their names are listed.
        Files.write(new File(dir, "First.mp3").toPath(), new byte[]{1});
        Files.write(new File(dir, "Second.mp3").toPath(), new byte[]{2});
        ListView list = list();
        assertEquals(2, list.getCount());
        // The order comes from the activity's sort by path, in which "First.mp3" precedes
        // "Second.mp3".
        assertEquals("First.mp3", list.getItemAtPosition(0));
        assertEquals("Second.mp3", list.getItemAtPosition(1));
    }

    @Test
    public void tappingARowPlaysIt() throws Exception {
        File song = new File(dir, "Song.mp3");
        Files.write(song.toPath(), new byte[]{1});
        // The shadow player can only prepare sources it knows; this one lasts 1000 ms and prepares
        // with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The activity builds its player in a field initializer, so the listener captures it while
        // the activity is constructed; the one-element array lets the lambda store it.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        ListView list = list();
        list.performItemClick(null, 0, 0);
        // The activity prepares synchronously, so the player is already playing when the click
        // returns.
        assertTrue(player[0].isPlaying());
    }
}
