/*
 * Base for ListView adapters that keep the items in their own ArrayList. Subclasses supply only
 * createItemView, which getView forwards to, and onReset. setItems replaces the contents and
 * addItems appends a page; both end with notifyDataSetChanged so the list redraws. Item ids are
 * plain positions, so they shift when items move.
 */
package cn.dorlalor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items. Subclasses build the rows; replacing the items calls
 * onReset first so a subclass can drop per-row state.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Filled by addAll, so later changes to the caller's list do not reach the adapter; getData
     * exposes this same list for direct edits.
     */
    private final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> data) {
        this.inflater = LayoutInflater.from(context);
        // A null list starts the adapter empty instead of failing.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    protected abstract void onReset();

    public List<T> getData() {
        return data;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * 替换全部数据，null 视为空
     */
    public void setItems(List<T> items) {
        // onReset runs before the clear, while the old items are still present, so a subclass can
        // release state tied to them.
        onReset();
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据，null 不追加
     */
    public void addItems(List<? extends T> items) {
        // Unlike setItems this skips onReset, so per-row state survives appending a page.
        if (items != null) {
            data.addAll(items);
        }
        // Runs even when items is null, which just redraws the same rows.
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
        // The position doubles as the id; hasStableIds keeps the BaseAdapter default of false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }
}
