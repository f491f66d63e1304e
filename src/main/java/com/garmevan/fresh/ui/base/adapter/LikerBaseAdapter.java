/*
 * RecyclerView adapter over LikerBaseViewHolder items; it reports no items, so the list it backs
 * stays empty.
 */
package com.garmevan.fresh.ui.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

public class LikerBaseAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {
    @NonNull
    @Override
    public LikerBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull LikerBaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of zero, RecyclerView never calls the create or bind methods above.
        return 0;
    }
}
