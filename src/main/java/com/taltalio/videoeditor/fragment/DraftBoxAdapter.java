/*
 * Keeps its own copy of the drafts and binds each one to a row showing its save time and clip
 * count. Tapping a row starts EditorActivity with the draft's project and the draft itself as
 * extras. The delete button passes the position and draft name to ShotsFragment.showDeleteDialog,
 * whose confirm path calls remove. setData and release change the list without refreshing, so
 * their callers must call notifyDataSetChanged; addData and remove refresh on their own.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.activity.EditorActivity;

import org.xvideo.videoeditor.database.DraftBoxEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The draft list: a row opens its draft in the editor, its delete button asks first. It may be
 * built before the fragment is attached, so views take their context from the list.
 */
class DraftBoxAdapter extends BaseAdapter {
    final ShotsFragment fragment;
    private List<DraftBoxEntity> drafts = new ArrayList<DraftBoxEntity>();

    DraftBoxAdapter(ShotsFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    void setData(List<DraftBoxEntity> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        drafts = new ArrayList<DraftBoxEntity>(list);
    }

    void addData(List<DraftBoxEntity> list) {
        drafts.addAll(list);
        notifyDataSetChanged();
    }

    void remove(int position) {
        drafts.remove(position);
        notifyDataSetChanged();
    }

    void release() {
        drafts.clear();
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public Object getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.draftbox_list_item, parent, false);
        // The stored time is in seconds: 1,500,000,000 becomes 1,500,000,000,000 milliseconds
        // before formatting.
        final DraftBoxEntity draft = drafts.get(position);
        ((TextView) view.findViewById(R.id.draft_item_title)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(draft.getTime() * 1000L)));
        ((TextView) view.findViewById(R.id.draft_item_info)).setText(context.getString(
                R.string.draft_clip_count, draft.getPreviewProjectDatabase().getClipArray().size()));
        // Both listeners are set again on every bind; otherwise a recycled row would open or
        // delete the draft it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditorActivity.class);
                intent.putExtra("serializableImgData", draft.getPreviewProjectDatabase());
                intent.putExtra("draftboxentity", draft);
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.draft_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShotsFragment.showDeleteDialog(context, position, draft.getDraftName());
            }
        });
        return view;
    }
}
