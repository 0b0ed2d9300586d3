/*
 * Lists share targets: each item map gives an icon and a title, which getView puts into a recycled
 * or newly inflated item_umshare row. The list is fixed at construction; no method replaces it.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;

import java.util.HashMap;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> items;

    private Context context;

    public ShareAdapter(Context context, List<HashMap<String, Object>> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_umshare, parent, false);
        }
        ImageView imageView_icon = ViewFinder.findView(convertView, R.id.imageView_share_icon);
        TextView textView_title = ViewFinder.findView(convertView, R.id.textView_share_title);
        // The "icon" value is a drawable resource id whose string form must parse as an int,
        // otherwise parseInt throws.
        imageView_icon.setImageResource(Integer.parseInt(items.get(position).get("icon").toString()));
        textView_title.setText(items.get(position).get("text").toString());
        return convertView;
    }

}
