package com.prisara.mp3.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.prisara.mp3.downloader.activity.MainActivity;
import com.prisara.mp3.downloader.utils.AppUtils;
import com.prisara.mp3.downloader.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version file decides the tabs and the update dialog; the chart gives the hot keywords. */
@RunWith(RobolectricTestRunner.class)
public class VersionAndKeywordsTest {
    /**
     * The first title is not made a label (see chartEntriesTwoTo25BecomeLabelsThatSearch), so this
     * chart gives two labels.
     */
    private static final String CHART = "Skipped\nFirst Label\nSecond Label\n";

    /**
     * Asserts that every tab reads Engine 1, Engine 2 and so on and that the search bar shows,
     * then returns the tab count.
     */
    private static int tabs(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs_music_uhjuhygbvfcdrewsdx);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals("Engine " + (i + 1), tabs.getTabAt(i).getText());
        }
        assertTrue(activity.findViewById(R.id.rl_search_wsdjioplkmnhbgtrfdewscc).isShown());
        return tabs.getTabCount();
    }

    @Test
    public void tubeNum10012GivesFiveTabsAndRemembersThem() throws Exception {
        // version_code 14 brings no dialog, and tube_num 10012 gives five tabs and sets the VIP
        // flag.
        StandIn.serve(StandIn.version(14, false, 10012), CHART);
        assertEquals(5, tabs(StandIn.launch()));
        assertTrue(AppUtils.getIs_vip(RuntimeEnvironment.getApplication()));
        assertNull(ShadowDialog.getLatestDialog());
        // With version.json deleted the server answers 404, yet the app keeps the five tabs from
        // the earlier launch.
        StandIn.serve(null, CHART);
        assertEquals(5, tabs(StandIn.launch()));
    }

    @Test
    public void unreachableVersionFileGivesThreeTabs() throws Exception {
        // version.json is absent, so the server answers 404 and the app falls back to three tabs.
        StandIn.serve(null, CHART);
        assertEquals(3, tabs(StandIn.launch()));
    }

    @Test
    public void tubeNum10011NeedsTheDeviceChecks() throws Exception {
        StandIn.serve(StandIn.version(14, false, 10011), CHART);
        Context app = RuntimeEnvironment.getApplication();
        // A ready SIM is one of the device checks; the loop below adds the package checks one at a
        // time.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        for (String name : new String[]{"com.google.android.youtube", "com.facebook.lite", "com.twitter.android"}) {
            // Each launch comes before the next install, so it shows that none, one or two of the
            // three packages still give three tabs. Only the launch after the loop, with all three
            // installed, gives five.
            assertEquals(3, tabs(StandIn.launch()));
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        assertEquals(5, tabs(StandIn.launch()));
    }

    /**
     * Set by updateDialog, so a test can check the activity it launched.
     */
    private MainActivity activity;

    private AlertDialog updateDialog(boolean isForce) throws Exception {
        // version_code 15, unlike 14, brings up the update dialog, whose message is the version
        // file's desc.
        StandIn.serve(StandIn.version(15, isForce, 10012), CHART);
        activity = StandIn.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update now", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        return dialog;
    }

    @Test
    public void higherVersionOffersTheUpdate() throws Exception {
        AlertDialog dialog = updateDialog(false);
        // The go button opens the store page of app_id_new, not app_id.
        dialog.findViewById(R.id.bt_go_music).performClick();
        assertEquals("market://details?id=com.prisara.mp3.downloader.new",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.bt_cancel_music).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasNoCancelAndBackClosesTheApp() throws Exception {
        AlertDialog dialog = updateDialog(true);
        // A forced update hides cancel, and back both closes the dialog and finishes the activity.
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_cancel_music).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chartEntriesTwoTo25BecomeLabelsThatSearch() throws Exception {
        StringBuilder chart = new StringBuilder();
        // 26 titles, Song 1 to Song 26. The first and the 26th give no label, which leaves 24
        // labels, Song 2 to Song 25.
        for (int i = 1; i <= 26; i++) {
            chart.append("Song ").append(i).append('\n');
        }
        StandIn.serve(StandIn.version(14, false, 10012), chart.toString());
        MainActivity activity = StandIn.launch();
        FlowLayout labels = activity.findViewById(R.id.flow_music_iujiokplfgdewsxcvbn);
        StandIn.waitFor(() -> labels.getChildCount() == 24);
        assertEquals("Song 25", ((TextView) labels.getChildAt(23)).getText());
        // Clicking a label puts its text into the search field, hides the labels and shows the
        // tabs.
        labels.getChildAt(0).performClick();
        assertEquals("Song 2", ((EditText) activity.findViewById(R.id.et_search_music_uiohujikolpnhbgfvdewsxza)).getText().toString());
        assertEquals(View.GONE, labels.getVisibility());
        assertTrue(activity.findViewById(R.id.tabs_music_uhjuhygbvfcdrewsdx).isShown());
    }

    @Test
    public void emptyChartHidesTheLabels() throws Exception {
        // An empty chart.txt makes the server send a list with no items, so the labels end up
        // hidden.
        StandIn.serve(StandIn.version(14, false, 10012), "");
        MainActivity activity = StandIn.launch();
        View labels = activity.findViewById(R.id.flow_music_iujiokplfgdewsxcvbn);
        StandIn.waitFor(() -> labels.getVisibility() == View.GONE);
    }
}
