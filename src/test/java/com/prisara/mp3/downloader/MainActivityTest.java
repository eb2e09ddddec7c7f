/*
 * Exercises the main screen in Robolectric. Before every test, StandIn is given a version record
 * and three lines of text. Most tests launch through StandIn.launch, drive views and menu items by
 * id, and then check what is shown, which intent was started or which dialog came up. Others build
 * MainActivity directly: to see it finish under a zh-rCN locale or after a refused storage
 * permission, to search again after a recreate, and to survive a pause and resume. Work that
 * finishes later is awaited with StandIn.waitFor and a condition, and SearchTest.rows counts a
 * tab's rows. Requests for an ad are counted as new log entries under the "test" tag.
 */
package com.prisara.mp3.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.prisara.mp3.downloader.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** What the main screen does itself: launch, clear, rate, VIP, search from the box, analytics. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void serve() throws Exception {
        StandIn.serve(StandIn.version(14, false, 10012), "Skipped\nFirst Label\nSecond Label\n");
    }

    @Test
    public void launchShowsTheMainScreen() {
        // The search box, clear, rate and downloaded icons and the floating button must all be on
        // screen.
        MainActivity activity = StandIn.launch();
        for (int id : new int[]{R.id.et_search_music_uiohujikolpnhbgfvdewsxza, R.id.iv_clear_music_qazsxdcvbnmklpo,
                R.id.iv_score_uihuygbvfcdewsxzswe, R.id.iv_downloaded_ioukijuhnbgvftredw, R.id.fab_music_iaszxdewqrtyuioip}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        ArrayList<View> vipItem = new ArrayList<>();
        // Searches the whole window for views with the text "VIP"; the first match must be shown
        // and the action bar visible.
        activity.getWindow().getDecorView().findViewsWithText(vipItem, "VIP", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(activity.getSupportActionBar().isShowing() && vipItem.get(0).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void launchInChinaFinishes() {
        // Under this locale the activity is expected to be finishing right after setup.
        assertTrue(Robolectric.setupActivity(MainActivity.class).isFinishing());
    }

    @Test
    public void refusingStorageFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Setup is expected to request a permission with code 1024; the test then answers that
        // request with a denial.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1024, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearEmptiesTheBox() {
        MainActivity activity = StandIn.launch();
        EditText box = activity.findViewById(R.id.et_search_music_uiohujikolpnhbgfvdewsxza);
        box.setText("love");
        activity.findViewById(R.id.iv_clear_music_qazsxdcvbnmklpo).performClick();
        // The clear icon leaves the box empty.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        MainActivity activity = StandIn.launch();
        activity.findViewById(R.id.iv_score_uihuygbvfcdewsxzswe).performClick();
        // Rating goes through a confirmation dialog before the store page opens.
        clickPositive();
        // The expected URI matches the format AppUtils.launchAppDetail builds, using the app's own
        // package.
        assertEquals("market://details?id=com.prisara.mp3.downloader", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vipOpensTheVipStorePage() {
        MainActivity activity = StandIn.launch();
        // The menu item is clicked by id, without the overflow menu being opened.
        shadowOf(activity).clickMenuItem(R.id.action_score_music_iadfghjuikhnbgddssweqa);
        clickPositive();
        // The same dialog flow leads to the store page of a package named with a ".vip" suffix.
        assertEquals("market://details?id=com.prisara.mp3.downloader.vip", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true; callers read the started intent only after this returns.
        StandIn.waitFor(() -> true);
    }

    @Test
    public void searchActionShowsTheTabsAndAsksForAnAd() {
        MainActivity activity = StandIn.launch();
        EditText box = activity.findViewById(R.id.et_search_music_uiohujikolpnhbgfvdewsxza);
        // Counted before the search, so exactly one new entry is expected afterwards.
        int adsAsked = ShadowLog.getLogsForTag("test").size();
        box.setText("love");
        // Fires the box's editor action as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs_music_uhjuhygbvfcdrewsdx).getVisibility());
        // The search swaps the flow area for the tabs.
        assertEquals(View.GONE, activity.findViewById(R.id.flow_music_iujiokplfgdewsxcvbn).getVisibility());
        assertEquals(adsAsked + 1, ShadowLog.getLogsForTag("test").size());
        // Tab 0 must fill with the first page of 10 results.
        StandIn.waitFor(() -> SearchTest.rows(activity, 0) == 10);
    }

    @Test
    public void rotationRecreatesTheScreen() {
        // recreate runs a configuration change; controller.get returns the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        MainActivity activity = controller.get();
        // Waits until the recreated tab strip is shown before searching.
        StandIn.waitFor(() -> activity.findViewById(R.id.ll_tab_music_jujuhygbvfcdewsxzaq).isShown());
        EditText box = activity.findViewById(R.id.et_search_music_uiohujikolpnhbgfvdewsxza);
        box.setText("love");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = activity.findViewById(R.id.view_pager_music_jasdxcvbggfrtyuui);
        // Reads the pager's first child directly, checking that the recreated fragments' own list
        // views receive results.
        StandIn.waitFor(() -> ((ListView) pager.getChildAt(0)).getCount() == 10);
    }

    @Test
    public void pauseAndResumeReportAndRunOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        // After a pause and a resume the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
