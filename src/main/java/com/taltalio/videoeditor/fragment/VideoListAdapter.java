/*
 * Lists exported video files in rows that show name, modification time and size above a thumbnail,
 * reusing row views through a ViewHolder kept in the view's tag. setVideos swaps in the caller's
 * list. Each row's listeners close over that row's File, so play, share and delete act on the file
 * bound last. Deleting removes the file and its list entry, then redraws.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.activity.ShareActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The exported videos: a tap on the picture plays the video in its row; share opens the share
 * screen, delete removes the file.
 */
class VideoListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before setVideos; afterwards this is the caller's own list
     * object, and delete removes entries from it.
     */
    private List<File> videos = new ArrayList<File>();

    VideoListAdapter(Context context) {
        this.context = context;
    }

    void setVideos(List<File> list) {
        videos = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view comes in; the holder caches its child views
        // so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_video_item, parent, false);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.my_video_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.my_video_info);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.my_video_thumb);
            holder.videoView = (VideoView) convertView.findViewById(R.id.my_video_player);
            holder.shareButton = (Button) convertView.findViewById(R.id.my_video_share);
            holder.deleteButton = (Button) convertView.findViewById(R.id.my_video_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final File video = videos.get(position);
        holder.titleView.setText(video.getName());
        // The subtitle is the modification time as year-month-day hour:minute, two spaces, then
        // the size in the platform's readable units.
        holder.subtitleView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(video.lastModified()))
                + "  " + Formatter.formatFileSize(context, video.length()));
        // A frame is decoded on every bind; when the file yields none, createVideoThumbnail
        // returns null and the image is left empty.
        holder.thumbView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(video.getPath(),
                MediaStore.Images.Thumbnails.MINI_KIND));
        // A recycled row may still show the player from an earlier play, so every bind goes back
        // to the thumbnail.
        holder.thumbView.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.GONE);
        // Listeners are set again on every bind so they point at this position's file, not the one
        // the recycled view held before.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.thumbView.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.videoView.setVideoPath(video.getPath());
                holder.videoView.start();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("path", video.getPath());
                // The tag extra names this list to ShareActivity.
                intent.putExtra("tag", "MyVideoItemFragment");
                context.startActivity(intent);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.delete();
                // The File object is removed and the list redrawn; later positions shift down by
                // one.
                videos.remove(video);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
