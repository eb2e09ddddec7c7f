/*
 * Static helpers used across the app, grouped around the device (locale and telephony country, SIM
 * state, installed packages), the app's own package and preferences, and the external music
 * folder. Downloads write into that folder and the downloaded-songs screen lists it. The only
 * state kept is a single flag in a private preferences file.
 */
package com.prisara.mp3.downloader.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

public class AppUtils {
    /**
     * Name of the private SharedPreferences file that holds the is_vip flag.
     */
    private static final String PREFS = "music_songs";

    /**
     * Opens the store page of the given package.
     */
    public static void launchAppDetail(Context context, String appPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // Needed when the caller passes a non-activity context, such as the application context,
        // which cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to open the market: URI, nothing opens and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * False when the device's locale country is China.
     */
    public static boolean checkCountryCode_no_cn(Context context) {
        // Reads the primary locale's country in any case, so a zh-rCN configuration gives "CN" and
        // returns false.
        return !"CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }

    /**
     * False when the SIM's or the network's country ISO is cn.
     */
    public static boolean checkCountryIso_no_cn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both ISOs must differ from "cn"; either one matching gives false, and an empty ISO, as
        // with no SIM, counts as not "cn".
        return !"cn".equalsIgnoreCase(tm.getSimCountryIso()) && !"cn".equalsIgnoreCase(tm.getNetworkCountryIso());
    }

    public static boolean hasSim_q(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY gives true; an absent, locked or PIN-waiting SIM gives false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        try {
            // Looking up an uninstalled package throws NameNotFoundException, which is how false
            // is reached.
            context.getPackageManager().getPackageInfo(appPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean getIs_vip(Context context) {
        // Defaults to false until setIs_vip has run.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("is_vip", false);
    }

    public static void setIs_vip(Context context) {
        // Can only set the flag to true; apply writes in the background, but later reads see the
        // new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_vip", true).apply();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package cannot be found.
            return 0;
        }
    }

    /**
     * The app's music folder on external storage: downloads are saved here and listed from here.
     */
    public static File getMusicDir(Context context) {
        // An app-specific directory on external storage, removed with the app; mkdirs creates it
        // when missing and its result is ignored.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        return dir;
    }
}
