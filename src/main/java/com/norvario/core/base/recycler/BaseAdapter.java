package com.norvario.core.base.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.base.CoordinatorActivity;

import java.util.Vector;

/**
 * Shows the given Vector itself (changes to it show after a notify) in the given RecyclerView, or,
 * after filter(text), the items that inFilter accepts.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {
    public CoordinatorActivity mAct;
    Vector<T> items;
    Vector<T> shown;
    int rowLayout;

    public BaseAdapter(CoordinatorActivity mAct, RecyclerView recyclerView, Vector<T> items, int rowLayout) {
        this.mAct = mAct;
        this.items = items;
        this.shown = items;
        this.rowLayout = rowLayout;
        recyclerView.setAdapter(this);
    }

    public View getView(ViewGroup parent) {
        return LayoutInflater.from(mAct).inflate(rowLayout, parent, false);
    }

    protected abstract VH instantiateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBind(VH holder, T item, int position);

    protected boolean inFilter(T item, String text) {
        return true;
    }

    public void filter(String text) {
        if (text.isEmpty()) {
            shown = items;
        } else {
            shown = new Vector<>();
            for (T item : items) {
                if (inFilter(item, text)) {
                    shown.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return instantiateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBind(holder, shown.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A feed with no cached copy hands on no list at all: nothing is shown.
        return shown == null ? 0 : shown.size();
    }
}
