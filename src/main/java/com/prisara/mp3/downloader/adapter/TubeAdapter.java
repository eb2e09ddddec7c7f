/*
 * Feeds a list view with songs that accumulate page by page. addPage appends a batch and
 * increments the page counter. clear drops all entries and resets the counter to zero. getView
 * inflates rows from its own layout resource but finds the same view ids as the other song
 * adapters here, reusing recycled rows through a tagged ViewHolder. A thumbnail is picked from ten
 * by position, and every mutation calls notifyDataSetChanged.
 */
package com.prisara.mp3.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisara.mp3.downloader.R;
import com.prisara.mp3.downloader.model.Songs;

import java.util.ArrayList;
import java.util.List;

public class TubeAdapter extends BaseAdapter implements SongPages {
    private Context context;
    private List<Songs> musicList =new ArrayList<>();
    /**
     * Begins at 0 and clear returns it to 0, so after three addPage calls getPageNo returns 3.
     */
    private int pageNo = 0;
    public TubeAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        pageNo = 0;
        musicList.clear();
        notifyDataSetChanged();
    }

    /**
     * Existing rows stay in place and the new ones follow them. The counter advances even for an
     * empty page, and a null list makes addAll throw NullPointerException.
     */
    public void addPage(List<Songs> musicList) {
        this.musicList.addAll(musicList);
        pageNo++;
        notifyDataSetChanged();
    }

    public int getPageNo() {
        return pageNo;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Songs getItem(int position) {
        // No bounds check beyond the list's own, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the views found in a freshly inflated row so recycled rows can be refilled without
     * searching again.
     */
    class ViewHolder{
        private TextView songNameText, artistText;
        private ImageView downloadIcon,picImage;
        private TextView timeText;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its holder attached as the tag. A
        // recycled row returns that same holder from getTag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_music_tube_kmsffghjklopiuyhbv,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.songNameText = convertView.findViewById(R.id.tv_songname_music_yjuhygvcfdrewsdxz_jikomhjuio);
            viewHolder.artistText = convertView.findViewById(R.id.tv_artist_music_ijjikuhnbgvfffredwsaz_polkiujhbgyt);
            viewHolder.downloadIcon=convertView.findViewById(R.id.iv_download_music_ijkijolpmnbvgfdcews);
            viewHolder.timeText=convertView.findViewById(R.id.tv_time_music_wsderfgvcx_juhdfgrewszaqw_oplkmnhgb);
            viewHolder.picImage =convertView.findViewById(R.id.iv_pic_music_wsdzxaqwr_juhbgvftredsxzaq);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, since a recycled row still holds the previous
        // song's values.
        viewHolder.songNameText.setText(musicList.get(position).getSongname());
        viewHolder.artistText.setText(musicList.get(position).getArtistname());
        viewHolder.timeText.setText(musicList.get(position).getTime());
        // cycle through ten thumbnails by row position
        int number = position%10;
        // Example: position 12 gives 12 % 10 = 2, so the row shows thumb13. Position 5 shows
        // thumb16.
        if (number == 0){
            viewHolder.picImage.setImageResource(R.mipmap.thumb11);
        }else if (number == 1){
            viewHolder.picImage.setImageResource(R.mipmap.thumb12);
        }else if (number == 2){
            viewHolder.picImage.setImageResource(R.mipmap.thumb13);
        }else if (number == 3){
            viewHolder.picImage.setImageResource(R.mipmap.thumb14);
        }else if (number == 4){
            viewHolder.picImage.setImageResource(R.mipmap.thumb15);
        }else if (number == 5){
            viewHolder.picImage.setImageResource(R.mipmap.thumb16);
        }else if (number == 6){
            viewHolder.picImage.setImageResource(R.mipmap.thumb17);
        }else if (number == 7){
            viewHolder.picImage.setImageResource(R.mipmap.thumb18);
        }else if (number == 8){
            viewHolder.picImage.setImageResource(R.mipmap.thumb19);
        }else if (number == 9){
            viewHolder.picImage.setImageResource(R.mipmap.thumb20);
        }
        return convertView;
    }
}
