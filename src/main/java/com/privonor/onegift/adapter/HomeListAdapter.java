/*
 * Binds home list rows from maps of article fields: each row shows an image, a title, a love count
 * with icon, and a "new" badge. The badge depends on a browsing-history lookup through
 * HistoryDbHelper and on the item's age. The love state depends on whether the item's conid
 * appears in the favorites list. Taps on the love area go through HomeItemClickListener to the
 * OnItemClickListener, which is read at tap time, so setOnItemClickListener also affects rows
 * already bound.
 */
package com.privonor.onegift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.component.RoundedImageView;
import com.privonor.onegift.component.RoundedTextView;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.component.helper.ListUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> items;
    private BitmapUtils imageLoader;
    /**
     * Highest position bound so far; it starts at 0, so row 0 never gets the load animation.
     */
    private int maxPosition;
    private List<Map<String, Object>> favorites;
    OnItemClickListener listener;
    private HistoryDbHelper dbHelper;

    public interface OnItemClickListener {
        void onItemClick3(View view, int position);
    }

    public HomeListAdapter(List<Map<String, Object>> items, Context context, List<Map<String, Object>> favorites,
            OnItemClickListener listener, HistoryDbHelper dbHelper) {
        super();
        this.items = items;
        this.context = context;
        this.favorites = favorites;
        this.listener = listener;
        this.dbHelper = dbHelper;
    }

    public void setData(List<Map<String, Object>> items, List<Map<String, Object>> favorites) {
        this.items = items;
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    public void setFavorites(List<Map<String, Object>> favorites) {
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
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
        // Rows are inflated only when no recycled view is given, so every field below is set again
        // on each call to overwrite a previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_listview_item, parent, false);
        }
        RoundedImageView imageView_item = ViewFinder.findView(convertView, R.id.imageView_home_item);
        ImageView imageView_new = ViewFinder.findView(convertView, R.id.imageView_home_new);
        ImageView imageView_love = ViewFinder.findView(convertView, R.id.imageView_home_love);
        TextView textView_count = ViewFinder.findView(convertView, R.id.textView_home_count);
        LinearLayout loveLayout = ViewFinder.findView(convertView, R.id.layout_home_love);

        String sql = "select * from browser_conid where conid = ?";
        // The badge shows only when the conid has no history rows and the item is at most 3 days
        // old. addtime is in seconds, so appending "000" makes milliseconds, e.g. "1234" becomes
        // "1234000".
        int browser_conid_count = dbHelper.countRows(sql, new String[] { items.get(position).get("conid").toString() });
        long day_count = daysSince(items.get(position).get("addtime").toString() + "000", new Date());
        if (browser_conid_count == 0 && day_count <= 3) {
            imageView_new.setVisibility(View.VISIBLE);
        } else {
            imageView_new.setVisibility(View.GONE);
        }
        RoundedTextView textView_describe = ViewFinder.findView(convertView, R.id.textView_home_describe);

        imageLoader = new BitmapUtils(context);

        imageLoader.configDefaultLoadingImage(R.drawable.item_strary_unloading);
        imageLoader.configDefaultLoadFailedImage(R.drawable.item_strary_unloading);
        imageView_item.setTag(position);

        // The tag was just set to position, so this compares maxPosition with position: only rows
        // reached for the first time get the loading animation.
        if (maxPosition < Integer.parseInt(imageView_item.getTag().toString())) {
            imageLoader.configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(context, R.anim.item_loading));
        }

        if (maxPosition < position) {
            maxPosition = position;
        }

        imageLoader.display(imageView_item, items.get(position).get("imgurl").toString());

        textView_describe.setText(items.get(position).get("title").toString());
        // For a favorite, the count comes from the favorites entry's "love" field rather than the
        // item. The icon's tag records which drawable is shown.
        if (ListUtil.containsConid(items.get(position).get("conid").toString(), favorites)) {
            imageView_love.setImageResource(R.drawable.item_love_selected_32x28);
            imageView_love.setTag(R.drawable.item_love_selected_32x28);
            textView_count.setText(ListUtil.getFieldByConid(items.get(position).get("conid").toString(), favorites,
                    "love"));
        } else {
            imageView_love.setImageResource(R.drawable.item_love_unselected_32x28);
            imageView_love.setTag(R.drawable.item_love_unselected_32x28);
            textView_count.setText(items.get(position).get("love").toString());
        }

        loveLayout.setOnClickListener(new HomeItemClickListener(this, position));
        return convertView;
    }

    /**
     * Whole days elapsed from the millisecond timestamp datestr until date.
     */
    public long daysSince(String datestr, Date date) {
        // Integer division truncates, so 3 days 23 hours gives 3 and still counts as new. A
        // timestamp later than date gives a negative value, which also passes the check of 3 or
        // less.
        long mss = date.getTime() - Long.parseLong(datestr);
        return mss / 1000 / 60 / 60 / 24;
    }

}
