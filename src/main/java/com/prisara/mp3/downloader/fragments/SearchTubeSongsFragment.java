/*
 * Search tab for the "tube" engine path, with rows shown through a TubeAdapter; searching, paging,
 * play and download all come from SearchSongsFragment.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;

import com.prisara.mp3.downloader.adapter.TubeAdapter;
import com.prisara.mp3.downloader.adapter.SongPages;

public class SearchTubeSongsFragment extends SearchSongsFragment {
    public SearchTubeSongsFragment() {
        super("tube");
    }

    @Override
    protected SongPages createAdapter(Context context) {
        return new TubeAdapter(context);
    }
}
