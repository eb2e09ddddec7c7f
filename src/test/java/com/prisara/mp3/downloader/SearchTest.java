/*
 * Drives the search tabs of a launched MainActivity against StandIn's catalog. It checks results,
 * paging, play and download. search types into the box and fires the keyboard search action. list
 * reaches a tab's ListView through the pager's FragmentPagerAdapter. Each check waits with
 * StandIn.waitFor until a tab holds the expected row count. Play is checked on the activity's
 * shared MediaPlayer, with the first result's link registered in ShadowMediaPlayer. Download is
 * checked by comparing the saved file's length with the served file under stubs/data/files. rows
 * is also used by MainActivityTest.
 */
package com.prisara.mp3.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisara.mp3.downloader.activity.MainActivity;
import com.prisara.mp3.downloader.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The engines' tabs: results, paging, play and download, against the stand-in server's catalog. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Where the catalog's song files are served, under the search host's files/ path.
     */
    private static final String LINK = "https://search.music-songs-engines.com/files/";
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        StandIn.serve(StandIn.version(14, false, 10012), "");
        activity = StandIn.launch();
    }

    static ListView list(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager_music_jasdxcvbggfrtyuui);
        // The tab's fragment root is the ListView that SearchSongsFragment.onCreateView builds.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static int rows(MainActivity activity, int tab) {
        return list(activity, tab).getCount();
    }

    private void search(String keyword) {
        EditText box = activity.findViewById(R.id.et_search_music_uiohujikolpnhbgfvdewsxza);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsEachTabsMatches() {
        search("love");
        // All five tabs, 0 to 4, are checked against the same keyword.
        for (int tab = 0; tab < 5; tab++) {
            final int t = tab;
            // The catalog's first page for "love" holds 10 songs in each tab.
            StandIn.waitFor(() -> rows(activity, t) == 10);
            // Builds row 0 through the adapter so its text views can be read.
            View row = list(activity, tab).getAdapter().getView(0, null, list(activity, tab));
            assertEquals("Love in Static", ((TextView) row.findViewById(R.id.tv_songname_music_yjuhygvcfdrewsdxz_jikomhjuio)).getText());
            assertEquals("The Wires", ((TextView) row.findViewById(R.id.tv_artist_music_ijjikuhnbgvfffredwsaz_polkiujhbgyt)).getText());
            assertEquals("3:41", ((TextView) row.findViewById(R.id.tv_time_music_wsderfgvcx_juhdfgrewszaqw_oplkmnhgb)).getText());
        }
        // A keyword with no matches must empty the tabs: search clears the list and the empty page
        // ends paging.
        search("no such song");
        StandIn.waitFor(() -> rows(activity, 0) == 0 && rows(activity, 4) == 0);
    }

    @Test
    public void emptyBoxSearchesNothing() {
        // An empty keyword is expected to leave tab 0 without rows.
        search("");
        StandIn.waitFor(() -> true);
        assertEquals(0, rows(activity, 0));
    }

    @Test
    public void endOfListLoadsTheNextPage() {
        search("love");
        for (int tab = 0; tab < 5; tab++) {
            final int t = tab;
            StandIn.waitFor(() -> rows(activity, t) == 10);
            // Selecting the tenth row brings the list's end into view, so onScroll asks for page
            // two, which brings the count to 12.
            list(activity, tab).setSelection(9);
            StandIn.waitFor(() -> rows(activity, t) == 12);
        }
        // Searching the same keyword again starts over at the first page: 10 rows, not 12.
        search("love");
        StandIn.waitFor(() -> rows(activity, 0) == 10);
    }

    private void tapFirstRow(int button) {
        search("love");
        StandIn.waitFor(() -> rows(activity, 0) == 10);
        ListView list = list(activity, 0);
        // Tapping row 0 opens the song dialog; the positive button plays and the negative button
        // downloads.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void playStartsTheSongsLink() {
        // The first result's link is registered so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK + "quiet-morning.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tapFirstRow(DialogInterface.BUTTON_POSITIVE);
        // The fragment prepares asynchronously, so the test waits until the prepared listener has
        // started the player.
        StandIn.waitFor(() -> activity.getMediaPlayer().isPlaying());
    }

    @Test
    public void downloadWritesTheSongIntoTheMusicFolder() {
        tapFirstRow(DialogInterface.BUTTON_NEGATIVE);
        // Named from the first result's title plus ".mp3" in the music folder.
        File file = new File(AppUtils.getMusicDir(activity), "Love in Static.mp3");
        // Equal lengths mean the whole served file was copied.
        StandIn.waitFor(() -> file.length() == new File("stubs/data/files/quiet-morning.mp3").length());
        assertTrue(file.isFile());
    }
}
