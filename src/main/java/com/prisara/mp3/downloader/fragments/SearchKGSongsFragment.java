/*
 * Search tab for the "kg" engine path, with rows shown through a KGAdapter; searching, paging,
 * play and download all come from SearchSongsFragment.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;

import com.prisara.mp3.downloader.adapter.KGAdapter;
import com.prisara.mp3.downloader.adapter.SongPages;

public class SearchKGSongsFragment extends SearchSongsFragment {
    public SearchKGSongsFragment() {
        super("kg");
    }

    @Override
    protected SongPages createAdapter(Context context) {
        return new KGAdapter(context);
    }
}
