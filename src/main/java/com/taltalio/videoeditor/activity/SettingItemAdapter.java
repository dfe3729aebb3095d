/*
 * List adapter for the settings option dialogs. Each row is a map with text, check and an optional
 * ispress key, drawn as a label and a radio image. Click listeners change these same maps through
 * getItemMap and then call notifyDataSetChanged, so the rows redraw from the new check values.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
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

public class SettingItemAdapter extends BaseAdapter {
    final Activity activity;

    /**
     * Returns the stored map itself, not a copy, so a caller's put shows up in the next getView.
     */
    public Map<String, String> getItemMap(int position) {
        return items.get(position);
    }

    /**
     * Null until setItems is called; getCount and getView throw NullPointerException before then.
     */
    private List<HashMap<String, String>> items;
    private final Context context;

    /**
     * 选项列表
     */
    public SettingItemAdapter(Activity settingActivity, Context mContext) {
        super();
        activity = settingActivity;
        context = mContext;
    }

    public void setItems(List<HashMap<String, String>> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.setting_editor_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tx_st_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_st_item);

        Map<String, String> item = getItemMap(position);
        textView.setText(item.get("text"));

        String v = item.get("check");

        // Every row needs a check key, or this line throws NullPointerException; any value other
        // than "true" shows the disabled radio.
        if (v.equals("true")) {
            imageView.setImageResource(R.drawable.radio_enable);
        } else {
            imageView.setImageResource(R.drawable.radio_disable);
        }

        // The top row hides its divider line.
        if (position == 0) {
            view.findViewById(R.id.setting_split_line).setVisibility(View.GONE);
        }

        // In path mode (optionMode 2), a row with ispress="false" shows no radio;
        // SettingItemClickListener closes the dialog when such a row is tapped.
        if (SettingActivity.optionMode == 2 && item.get("ispress") != null && item.get("ispress").equals("false")) {
            imageView.setVisibility(View.GONE);
        }


        return view;
    }

}
