/*
 * Search tab for the "utube" engine path, using the same TubeAdapter as the "tube" tab; everything
 * else comes from SearchSongsFragment.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;

import com.prisara.mp3.downloader.adapter.TubeAdapter;
import com.prisara.mp3.downloader.adapter.SongPages;

public class SearchUTubeSongsFragment extends SearchSongsFragment {
    public SearchUTubeSongsFragment() {
        super("utube");
    }

    @Override
    protected SongPages createAdapter(Context context) {
        return new TubeAdapter(context);
    }
}
