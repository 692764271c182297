package com.diegocarloslima.fgelv.lib;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

/**
 * Stand-in for fgelv's WrapperExpandableListAdapter (com.diegocarloslima:fgelv): passes every
 * call on to the wrapped adapter so that FloatingGroupExpandableListView can ask it for a second
 * copy of a group view.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

    private final ExpandableListAdapter mWrappedAdapter;

    public WrapperExpandableListAdapter(ExpandableListAdapter adapter) {
        mWrappedAdapter = adapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mWrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mWrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return mWrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mWrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mWrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mWrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return mWrappedAdapter.hasStableIds();
    }

    @Override
    public int getGroupTypeCount() {
        return mWrappedAdapter instanceof BaseExpandableListAdapter
                ? ((BaseExpandableListAdapter) mWrappedAdapter).getGroupTypeCount() : 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mWrappedAdapter instanceof BaseExpandableListAdapter
                ? ((BaseExpandableListAdapter) mWrappedAdapter).getGroupType(groupPosition) : 0;
    }

    @Override
    public int getChildTypeCount() {
        return mWrappedAdapter instanceof BaseExpandableListAdapter
                ? ((BaseExpandableListAdapter) mWrappedAdapter).getChildTypeCount() : 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mWrappedAdapter instanceof BaseExpandableListAdapter
                ? ((BaseExpandableListAdapter) mWrappedAdapter).getChildType(groupPosition, childPosition) : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mWrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return mWrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        mWrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        mWrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return mWrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return mWrappedAdapter.getCombinedChildId(groupId, childId);
    }
}
