/*
 * Search screen that inflates its binding, keeps one view model and one adapter across view
 * recreation, and connects six view model streams to navigation handlers. Back handling first
 * tries to undo search state before falling back to the base behaviour. On destroy it releases
 * subscriptions.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.databinding.FragmentSearchBinding;

public class SearchFragment extends BaseFragment {

    private SearchAdapter adapter;
    /**
     * Package-visible so the click handlers can read the current query.
     */
    SearchFragmentViewModel viewModel;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FragmentSearchBinding b = createBinding(inflater);
        return b.getRoot();
    }

    public FragmentSearchBinding createBinding(LayoutInflater inflater) {
        FragmentSearchBinding b = FragmentSearchBinding.inflate(inflater);
        bind(b);
        return b;
    }

    public void bind(FragmentSearchBinding b) {

        // The view model and its subscriptions are created once. Recreating the view reuses them
        // instead of adding duplicate subscribers.
        if(viewModel == null) {
            viewModel = new SearchFragmentViewModel(mainActivity);
            observeViewModel();
        }

        if(adapter == null) {
            // The adapter is built once over the view model's results stream and survives view
            // recreation.
            adapter = new SearchAdapter(viewModel.resultsSubject);
        }

        b.setViewModel(viewModel);

        // Each new binding has a new recycler view, so the layout manager and adapter are attached
        // on every bind.
        b.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        b.recyclerView.setAdapter(adapter);
    }

    public void observeViewModel() {
        // Each stream gets its own handler: back press, suggestion tap, item tap, mood tap,
        // restaurant tap and close.
        subscribeAndTrack(viewModel.searchClickSubject, new SearchFragment$1(this));

        subscribeAndTrack(viewModel.suggestionsObservable, new SearchFragment$2(this));

        subscribeAndTrack(viewModel.itemsObservable, new SearchFragment$3(this));

        subscribeAndTrack(viewModel.moodsObservable, new SearchFragment$4(this));

        subscribeAndTrack(viewModel.restaurantsObservable, new SearchFragment$5(this));

        subscribeAndTrack(viewModel.closeSubject, new SearchFragment$6(this));
    }

    @Override
    public String getScreenName() {
        return ScreenNames.magicalSearchScreen;
    }

    @Override
    public boolean emitSignal() {

        // The checks run in order, so clearSearch runs only if restoring results returned false.
        // The screen's own handling wins whenever either one returns true.
        if(viewModel.restoreSearchResults() || viewModel.clearSearch()) {
            return true;
        } else {
            return super.emitSignal();
        }
    }

    @Override
    public void onDestroy() {

        // Assumes bind has run, because adapter and viewModel are set only there.
        adapter.unsubscribeAll();
        viewModel.unsubscribe();

        super.onDestroy();

        // After teardown, the destroyed fragment is passed to the application's RefWatcher.
        GlobalApplication.getRefWatcher(getActivity()).watch(this);
    }
}
