/*
 * Shows as a list the items whose ids came from a search. newInstance stores the ids in the
 * fragment arguments, and onCreate reads them back, falling back to an empty list. On the first
 * view creation the items are loaded from the database, each is wrapped in a SearchCategoryItemVM,
 * and the list goes to the adapter as a single emission. The adapter is then kept and reused when
 * the view is recreated, so the rows show the database state at the time of that first load.
 */
package com.dorveza.dravevan.menu.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.databinding.FragmentSearchMenuCategoryBinding;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchMenuCategoryFragment extends BaseFragment {
    /**
     * This key is shared by newInstance, which writes the ids, and onCreate, which reads them.
     */
    private static final String SEARCH_ITEM_IDS = "search_item_ids";
    private ArrayList<String> searchItemIds;
    private SearchMenuCategoryAdapter adapter;

    public SearchMenuCategoryFragment() {
        // Required empty public constructor
    }

    public static SearchMenuCategoryFragment newInstance(ArrayList<String> searchItemIds) {
        SearchMenuCategoryFragment fragment = new SearchMenuCategoryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(SEARCH_ITEM_IDS, searchItemIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchItemIds = getArguments().getStringArrayList(SEARCH_ITEM_IDS);
        }

        // This covers missing arguments and a missing key, so the database lookup below always
        // gets a non-null list.
        if(searchItemIds == null) {
            searchItemIds = new ArrayList<>();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FragmentSearchMenuCategoryBinding binding = FragmentSearchMenuCategoryBinding.inflate(inflater, container, false);
        binding.itemsList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        // The adapter outlives the view, so a view rebuilt from the back stack reuses the earlier
        // view models without querying again.
        if (adapter == null) {
            List<ViewModel> searchCategoryItems = new ArrayList<>();
            for (Item item : DatabaseManager.getInstance().getItemDao().getItemsByIds(searchItemIds)) {
                SearchCategoryItemVM vm = new SearchCategoryItemVM(mainActivity, item);
                searchCategoryItems.add(vm);
            }

            // Observable.just emits the list once. Later database changes do not update these
            // rows.
            adapter = new SearchMenuCategoryAdapter(Observable.just(searchCategoryItems));
        }

        binding.itemsList.setAdapter(adapter);

        return binding.getRoot();

    }

    @Override
    public String getScreenName() {
        return "Search Results Menu Category";
    }
}
