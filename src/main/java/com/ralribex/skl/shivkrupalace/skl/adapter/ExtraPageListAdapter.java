/*
 * Binds a list of EXTRA_PAGE_LIST entries to rows of a layout chosen by the caller. Each entry's
 * NAME goes into the page_name text view, and its ID is stored as that view's tag for click
 * handling. The inflater is fetched in the constructor and kept in a static field shared by every
 * instance.
 */
package com.ralribex.skl.shivkrupalace.skl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.free.media.ralribex.skl.shivkrupalace.R;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;

import java.util.ArrayList;

public class ExtraPageListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Gson_EXTRA_PAGE_LIST_URL.EXTRA_PAGE_LIST> extra_page_lists;
    int resource;
    private static LayoutInflater inflater;

    public ExtraPageListAdapter(Context context, int resource, ArrayList<Gson_EXTRA_PAGE_LIST_URL.EXTRA_PAGE_LIST> extra_page_lists) {

        this.context = context;
        this.resource = resource;
        this.extra_page_lists = extra_page_lists;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public class Holder {
        TextView page_name;

    }

    @Override
    public int getCount() {
        return extra_page_lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry, so callers index extra_page_lists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Holder is made on each call and is never stored on the row; it only groups this
        // call's view lookups.
        Holder holder = new Holder();
        View rowView;
        rowView = convertView;
        // A new row is inflated only when there is no recycled one to reuse.
        if (rowView == null) {
            rowView = inflater.inflate(resource, null);
        }

        holder.page_name = (TextView) rowView.findViewById(R.id.page_name);
        holder.page_name.setText(extra_page_lists.get(position).NAME);
        // The page ID travels on the text view as its tag.
        holder.page_name.setTag(extra_page_lists.get(position).ID);

        return rowView;
    }
}
