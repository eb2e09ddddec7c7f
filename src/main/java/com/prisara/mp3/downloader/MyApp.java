/*
 * Application subclass whose only member is one public string constant.
 */
package com.prisara.mp3.downloader;

import android.app.Application;

public class MyApp extends Application {
    public static final String MOPUB_POP_ID = "interstitial_music_songs";
}
