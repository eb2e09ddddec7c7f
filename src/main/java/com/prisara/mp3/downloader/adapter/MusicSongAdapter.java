/*
 * Backs a list view with songs that arrive page by page. Callers append each fetched page with
 * addPage, which grows the in-memory list and advances the page counter, and clear resets both to
 * start over. getView inflates a row only when none is recycled, caches its child views in a
 * ViewHolder kept as the row's tag, and on reuse only rebinds the texts and thumbnail.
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

public class MusicSongAdapter extends BaseAdapter implements SongPages{
    //数据存放集合
    private List<Songs> musicList = new ArrayList<Songs>();
    //上下文对象
    private Context context;
    //页面记录
    private int pageNo = 1;

    public MusicSongAdapter(Context context){
        this.context = context;
    }

    public void clear(){
        // Counter and list are reset together so that paging restarts from page 1 on an empty
        // list.
        pageNo = 1;
        musicList.clear();
        notifyDataSetChanged();
    }

    //添加一页的数据
    public void addPage(List<Songs> musicList){
        // Appends rather than replaces, so earlier rows keep their positions; an empty page still
        // advances pageNo, and a null page makes addAll throw before the counter moves.
        this.musicList.addAll(musicList);
        pageNo++;
        notifyDataSetChanged();
    }

    //获取页面记录
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Songs getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only match the same song until the list is
        // cleared.
        return position;
    }

    //使用ViewHolder布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Passing parent with attach set to false lets the row take layout parameters from the
            // list without being added to it here.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music_songs_uhhuiqwerfdsxzawerf, parent, false);
            holder.tvSongname = convertView.findViewById(R.id.tv_songname_music_yjuhygvcfdrewsdxz_jikomhjuio);
            holder.tvArtist = convertView.findViewById(R.id.tv_artist_music_ijjikuhnbgvfffredwsaz_polkiujhbgyt);
            holder.ivDownload = convertView.findViewById(R.id.iv_download_music_ijkijolpmnbvgfdcews);
            holder.tvTime = convertView.findViewById(R.id.tv_time_music_wsderfgvcx_juhdfgrewszaqw_oplkmnhgb);
            holder.ivPic = convertView.findViewById(R.id.iv_pic_music_wsdzxaqwr_juhbgvftredsxzaq);

            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tvSongname.setText(musicList.get(position).getSongname());
        holder.tvArtist.setText(musicList.get(position).getArtistname());
        holder.tvTime.setText(musicList.get(position).getTime());
        //按位置循环使用10张缩略图
        int i = position % 10;
        if (i == 0){
            holder.ivPic.setImageResource(R.mipmap.thumb11);
        }else if (i == 1){
            holder.ivPic.setImageResource(R.mipmap.thumb12);
        }else if (i == 2){
            holder.ivPic.setImageResource(R.mipmap.thumb13);
        }else if (i == 3){
            holder.ivPic.setImageResource(R.mipmap.thumb14);
        }else if (i == 4){
            holder.ivPic.setImageResource(R.mipmap.thumb15);
        }else if (i == 5){
            holder.ivPic.setImageResource(R.mipmap.thumb16);
        }else if (i == 6){
            holder.ivPic.setImageResource(R.mipmap.thumb17);
        }else if (i == 7){
            holder.ivPic.setImageResource(R.mipmap.thumb18);
        } else if (i == 8){
            holder.ivPic.setImageResource(R.mipmap.thumb19);
        }else if (i == 9){
            holder.ivPic.setImageResource(R.mipmap.thumb20);
        }

        return convertView;
    }

    //统一管理所有组件的类：ViewHolder
    class ViewHolder{
        //歌名
        private TextView tvSongname;
        //歌手或乐队
        private TextView tvArtist;
        //下载按钮
        private ImageView ivDownload;
        //时间
        private TextView tvTime;
        //图片
        private ImageView ivPic;
    }
}
