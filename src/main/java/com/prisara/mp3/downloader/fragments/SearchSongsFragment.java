/*
 * The first onCreateView builds the engine's adapter and requests a page if a keyword is already
 * set; search() empties the list and asks for page one again, and onScroll asks for the next page
 * once the last row is on screen. loadPage keeps at most one request in flight through the loading
 * flag, and end stops further paging after a page arrives empty. Each request remembers the
 * keyword and page number it was sent for. An answer that no longer matches the list is dropped in
 * favour of a fresh request. A tap offers playing the song through the host activity's shared
 * MediaPlayer or saving it into the music folder.
 */
package com.prisara.mp3.downloader.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.prisara.mp3.downloader.activity.MainActivity;
import com.prisara.mp3.downloader.adapter.SongPages;
import com.prisara.mp3.downloader.model.Songs;
import com.prisara.mp3.downloader.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A search tab: lists one engine's results for the keyword, a page at a time, and offers to play or
 * download a tapped song.
 */
public abstract class SearchSongsFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /** The search service; each engine answers under its own path. */
    public static final String SEARCH_URL = "https://search.music-songs-engines.com/";

    /**
     * Appended to SEARCH_URL as a path segment, for example "kg" gives SEARCH_URL +
     * "kg?keyword=…".
     */
    private final String engine;
    /**
     * Null until the first onCreateView and kept afterwards, so rows already loaded survive when
     * the view is rebuilt.
     */
    private SongPages adapter;
    /**
     * Null until search runs; loadPage does nothing while it is null.
     */
    private String keyword;
    /**
     * True from sending a request until onError or onResponse clears it.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty; only search clears it again.
     */
    private boolean end;

    protected SearchSongsFragment(String engine) {
        this.engine = engine;
    }

    /**
     * Called once per fragment instance, from the first onCreateView.
     */
    protected abstract SongPages createAdapter(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView reuses the existing adapter without fetching again.
        if (adapter == null) {
            adapter = createAdapter(getContext());
            // Picks up a keyword that search stored before the view existed.
            loadPage();
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * Starts the list over with the keyword's first page; before the view exists the keyword waits for it.
     */
    public void search(String keyword) {
        // Before the adapter exists, the keyword is only stored; onCreateView sends the first
        // request for it.
        this.keyword = keyword;
        // Cleared so a new keyword can page again after the old one reached its last page.
        end = false;
        if (adapter != null) {
            // The list is emptied before loadPage, so the page number read there belongs to the
            // emptied list.
            adapter.clear();
            loadPage();
        }
    }

    private void loadPage() {
        // A call made while a request is out is not lost for a new search: that request's
        // onResponse sees the changed keyword and calls loadPage again.
        if (keyword == null || loading || end) {
            return;
        }
        loading = true;
        // Captured at send time so onResponse can tell whether search or another page moved the
        // list on meanwhile.
        final String asked = keyword;
        final int page = adapter.getPageNo();
        // For engine "kw", keyword "rock & roll" and page 2, Uri.encode yields SEARCH_URL +
        // "kw?keyword=rock%20%26%20roll&page=2".
        OkHttpUtils.get()
                .url(SEARCH_URL + engine + "?keyword=" + Uri.encode(asked) + "&page=" + page)
                .build()
                .execute(new Callback<List<Songs>>() {
                    @Override
                    public List<Songs> parseNetworkResponse(Response response, int id) throws Exception {
                        // The body must be a JSON array of objects, each holding name, artist,
                        // time and link strings; a non-array body or a missing key throws and ends
                        // in onError.
                        JSONArray array = new JSONArray(response.body().string());
                        List<Songs> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject song = array.getJSONObject(i);
                            list.add(new Songs(song.getString("name"), song.getString("artist"),
                                    song.getString("time"), song.getString("link")));
                        }
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // keyword, page and end stay as they were, so the next scroll to the
                        // bottom retries the same page.
                        loading = false;
                    }

                    @Override
                    public void onResponse(List<Songs> response, int id) {
                        loading = false;
                        // A page asked for before a newer search is dropped, and the newer one is asked.
                        if (asked.equals(keyword) && page == adapter.getPageNo()) {
                            // An empty page marks the end; for example, a keyword with no matches
                            // leaves the list empty and asks for nothing more until the next
                            // search.
                            end = response.isEmpty();
                            adapter.addPage(response);
                        } else {
                            loadPage();
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from requesting. With 10 rows and rows 4 to 9
        // visible, 4 + 6 = 10 ≥ 10 triggers loadPage; repeated scroll events are absorbed by the
        // loading flag.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Songs song = adapter.getItem(position);
        new AlertDialog.Builder(requireContext())
                .setTitle(song.getSongname())
                .setMessage(song.getArtistname())
                .setPositiveButton("Play", (dialog, which) -> play(song))
                .setNegativeButton("Download", (dialog, which) -> download(song))
                .create().show();
    }

    private void play(Songs song) {
        // The host must be MainActivity; its single player is shared, so a new song replaces
        // whatever is playing.
        MediaPlayer player = ((MainActivity) requireActivity()).getMediaPlayer();
        try {
            player.reset();
            player.setDataSource(song.getLink());
            // prepareAsync keeps the UI thread free while the remote link buffers, and the
            // prepared listener starts playback once it is ready.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Can't play " + song.getSongname(), Toast.LENGTH_SHORT).show();
        }
    }

    private void download(final Songs song) {
        // The application context outlives the fragment, so the callbacks can still show a toast
        // after the screen has gone.
        final Context context = requireContext().getApplicationContext();
        // The name comes from the song title plus ".mp3", so a second download of the same title
        // overwrites the first file.
        final File file = new File(AppUtils.getMusicDir(context), song.getSongname() + ".mp3");
        OkHttpUtils.get().url(song.getLink()).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                // Copies in 8 KB chunks; try-with-resources closes both streams even when the copy
                // throws.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Removes a partly written file so it is not listed as a downloaded song.
                file.delete();
                Toast.makeText(context, "Download failed: " + song.getSongname(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File response, int id) {
                Toast.makeText(context, "Downloaded: " + song.getSongname(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
