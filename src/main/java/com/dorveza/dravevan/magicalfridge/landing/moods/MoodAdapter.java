/*
 * Supplies a RecyclerView with one item_mood row per mood view model of a decision anchor view
 * model. Each row is bound right away. The adapter exposes the view model's merged selection
 * stream as moods, so a screen can react to taps through it. The row count and the rows themselves
 * come from viewModel.moods, which is built once in the view model's constructor, and the adapter
 * never sends change notifications.
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.ionicframework.mychef720363.R;

import rx.Observable;

/**
 * Binding layer for a mood recyclerview
 */
public class MoodAdapter extends RecyclerView.Adapter {
    public final Observable<Mood> moods;
    private final DecisionAnchorViewModel viewModel;
    private final Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always returns a DataBindingRecyclerViewHolder.
        bindItem((DataBindingRecyclerViewHolder) holder, position);
    }

    public MoodAdapter(Context context, DecisionAnchorViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        // The same Observable instance as the view model's moodItems, not a copy.
        this.moods = this.viewModel.moodItems;
    }

    public DataBindingRecyclerViewHolder createItemHolder(ViewGroup parent, final int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_mood, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(view);

        return new DataBindingRecyclerViewHolder<>(binding);
    }

    public void bindItem(DataBindingRecyclerViewHolder holder, int index) {
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(37, viewModel.moods.get(index));
        // Applies the new mood at once instead of on the next frame, so a recycled row is measured
        // and drawn with this mood rather than the one it showed before.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return viewModel.moods.size();
    }
}
