/*
 * Inflates the one given layout for every row, wraps it in the factory's holder and binds the list
 * item at each position through update. The list is set from outside and read only at bind time.
 */
package com.cysatro.live.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter made from an item layout and a factory of the rows' holders.
 */
public class PAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * Makes the holder of one inflated row.
     */
    public interface HolderFactory<T> {
        BaseViewHolder<T> create(View itemView);
    }

    private final int layoutId;
    private final HolderFactory<T> factory;
    /**
     * Null until setData; setData only stores the reference, so callers must notify the adapter
     * after changing it.
     */
    private List<T> list;

    public PAdapter(int layoutId, HolderFactory<T> factory) {
        this.layoutId = layoutId;
        this.factory = factory;
    }

    public void setData(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return factory.create(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted before setData.
        return list == null ? 0 : list.size();
    }
}
