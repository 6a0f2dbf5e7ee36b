/*
 * Subclasses supply only convert, which fills one row from one item. getView gets a reused or
 * newly inflated row through BaseAdapterHelper and passes it to convert with the item at that
 * position. Each mutating method changes the internal list and then calls notifyDataSetChanged so
 * the attached list view redraws.
 */
package com.zaldevo.base.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own list of items; rows of layoutId are reused and filled by convert.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<T>();
    private final Context context;
    private final int layoutId;

    public QuickAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    /**
     * Returns the live list itself, so changes made through it are not shown until
     * notifyDataSetChanged runs.
     */
    public List<T> getAdapterList() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void removeAll(List<T> items) {
        data.removeAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutId);
        convert(helper, getItem(position));
        return helper.getView();
    }
}
