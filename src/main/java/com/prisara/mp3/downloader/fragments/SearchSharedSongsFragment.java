/*
 * Search tab for the "shared" engine path, with rows shown through a MusicSongAdapter; searching,
 * paging, play and download all come from SearchSongsFragment.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;

import com.prisara.mp3.downloader.adapter.MusicSongAdapter;
import com.prisara.mp3.downloader.adapter.SongPages;

public class SearchSharedSongsFragment extends SearchSongsFragment {
    public SearchSharedSongsFragment() {
        super("shared");
    }

    @Override
    protected SongPages createAdapter(Context context) {
        return new MusicSongAdapter(context);
    }
}
