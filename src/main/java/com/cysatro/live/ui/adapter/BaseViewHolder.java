/*
 * PAdapter calls update whenever a recycled row is bound to another item, so update should set
 * every view it touches.
 */
package com.cysatro.live.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a PAdapter; update shows one item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void update(T data);
}
