/*
 * Feeds an ExpandableListView from a list of MAIN_CATEGORY entries: each entry is one group, and
 * the entries in its sub_cat list are that group's children. Counts and items are read from the
 * shared list on every call, so changes to it appear once the view redraws. Group rows show the
 * entry's MAIN_NAME in bold with a fixed icon. Child rows show the sub-entry's NAME and carry its
 * ID as the text view's tag, so a click handler can get the ID back from the view.
 */
package com.ralribex.skl.shivkrupalace.skl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.media.ralribex.skl.shivkrupalace.R;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_NAVIGATION_LIST_URL;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list;
    ExpandableListView expandList;

    public ExpandableListAdapter(Context context, List<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list) {

        mContext = context;
        this.navigation_list = navigation_list;

    }

    @Override
    public int getGroupCount() {
        return navigation_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of that entry's sub_cat list.
        return navigation_list.get(groupPosition).sub_cat.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return navigation_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return navigation_list.get(groupPosition).sub_cat.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, and a child ID is unique only within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Because IDs are positions, the view is told not to rely on them staying the same when
        // the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view is inflated only when no recycled row is passed in; a reused row keeps its
        // layout and only its contents are rewritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expand_header_item, null);
        }
        TextView group_name = (TextView) convertView.findViewById(R.id.header_item);
        // Bold is set on every bind, so a recycled row always ends up with the same style.
        group_name.setTypeface(null, Typeface.BOLD);
        group_name.setText(navigation_list.get(groupPosition).MAIN_NAME);
        ImageView iconimage = (ImageView) convertView.findViewById(R.id.iconimage);
        iconimage.setImageResource(R.drawable.nav_lac);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expand_subheader_item, null);
        }
        TextView sub_name = (TextView) convertView.findViewById(R.id.subheader_item);
        sub_name.setText(navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME);
        // The tag holds the sub-category ID, which click handling reads from the view instead of
        // looking up the list again.
        sub_name.setTag(navigation_list.get(groupPosition).sub_cat.get(childPosition).ID);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows reach the list's child-click listener.
        return true;
    }
}
