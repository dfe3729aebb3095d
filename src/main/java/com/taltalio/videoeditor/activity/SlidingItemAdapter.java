/*
 * Backs a sliding list of icon-and-label items built from string maps. Each map's "drawable" value
 * is parsed as a resource id for the image background, and its "text" value becomes the label.
 * setItems swaps the list and triggers a refresh. getView inflates a new row on every call instead
 * of reusing convertView.
 */
package com.taltalio.videoeditor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlidingItemAdapter extends BaseAdapter {
	final EditorActivity activity;
	private final Context context;
	private List<HashMap<String, String>> items;

	public Map<String, String> getItemMap(int position) {
		return this.items.get(position);
	}

	public SlidingItemAdapter(final EditorActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(this.context).inflate(
			R.layout.editor_slidingview_item, null);
		ImageView cimage = (ImageView) convertView
				.findViewById(R.id.itemImage);
		TextView cname = (TextView) convertView.findViewById(R.id.itemText);
		Map<String, String> map = this.getItemMap(position);
		// The "drawable" value must be a decimal integer string; a missing or non-numeric value
		// throws when parsed.
		cimage.setBackgroundResource(Integer.valueOf(map.get("drawable")));
		// A missing "text" key yields null, which TextView shows as an empty label.
		cname.setText(map.get("text"));
		return convertView;
	}
}
