package com.zaldevo.base.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<T>();

    public QuickAdapter(Context context, int layoutId) {
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public List<T> getAdapterList() {
        return data;
    }

    public void clear() {
    }

    public void addAll(List<T> items) {
    }

    public void removeAll(List<T> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
