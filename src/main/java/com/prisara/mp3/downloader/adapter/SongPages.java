package com.prisara.mp3.downloader.adapter;

import android.widget.ListAdapter;

import com.prisara.mp3.downloader.model.Songs;

import java.util.List;

/**
 * What the search tabs ask of their song adapters: a list that grows a page at a time.
 */
public interface SongPages extends ListAdapter {
    void clear();

    void addPage(List<Songs> musicList);

    /**
     * The page to ask for next. loadPage sends it and drops a reply once it has changed.
     */
    int getPageNo();

    @Override
    Songs getItem(int position);
}
