/*
 * A RecyclerView row holder that calls bindViews from its constructor, so a subclass looks up its
 * row views once for each inflated row.
 */
package com.norvario.core.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    public abstract void bindViews();

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
