/*
 * Search tab for the "vk" engine path, using the same MusicSongAdapter as the "shared" tab;
 * everything else comes from SearchSongsFragment.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;

import com.prisara.mp3.downloader.adapter.MusicSongAdapter;
import com.prisara.mp3.downloader.adapter.SongPages;

public class SearchVKSongsFragment extends SearchSongsFragment {
    public SearchVKSongsFragment() {
        super("vk");
    }

    @Override
    protected SongPages createAdapter(Context context) {
        return new MusicSongAdapter(context);
    }
}
