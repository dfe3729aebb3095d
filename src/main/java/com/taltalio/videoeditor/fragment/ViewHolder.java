/*
 * Holds the views of one video list row so they are found once and reused, along with the owning
 * VideoListAdapter.
 */
package com.taltalio.videoeditor.fragment;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

class ViewHolder {
    final VideoListAdapter adapter;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbView;
    public TextView statusView;
    public ProgressBar progressBar;
    public ImageView selectView;
    public Button shareButton;
    public Button deleteButton;
    public FrameLayout previewFrame;
    public RelativeLayout contentLayout;
    public VideoView videoView;
    public ImageView overlayView;
    public LinearLayout itemLayout;

    /**
     * Only the adapter is set here; every view field stays null until it is assigned.
     */
    ViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
