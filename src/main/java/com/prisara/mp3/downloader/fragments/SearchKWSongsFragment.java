/*
 * Search tab for the "kw" engine path, with rows shown through a KWAdapter; searching, paging,
 * play and download all come from SearchSongsFragment.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;

import com.prisara.mp3.downloader.adapter.KWAdapter;
import com.prisara.mp3.downloader.adapter.SongPages;

public class SearchKWSongsFragment extends SearchSongsFragment {
    public SearchKWSongsFragment() {
        super("kw");
    }

    @Override
    protected SongPages createAdapter(Context context) {
        return new KWAdapter(context);
    }
}
