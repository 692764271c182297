/*
 * Screen for searching the dishes of the current order's restaurant. onCreateView inflates and
 * binds the layout and builds a MenuSearchAdapter over an empty list, with a QuantityModifyHandler
 * and a result listener. The adapter then becomes both the search box's text watcher and the
 * list's adapter. onDestroyView detaches the adapter from the cart, and onResume focuses the
 * search box.
 */
package com.dorveza.dravevan.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;

public class MenuSearchFragment extends BaseFragment {
   protected ErrorRelativeLayout errorLayout;
   protected ListView listView;
   private MenuSearchAdapter mAdapter;
   protected SearchRelativeLayout searchLayout;
   protected CustomEditText searchText;

   private void setupSearchViews() {
      // The hint puts the current order's restaurant name into the format string.
      this.searchText.setHint(String.format(this.getResources().getString(R.string.txt_search_dishes_in), AppDataManager.getInstance().getOrder().getRestaurantName()));
      this.searchText.setBackgroundDrawable(null);
      this.searchLayout.setTextWatcher(this.mAdapter);
      // 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll effect.
      this.listView.setOverScrollMode(2);
      this.listView.setAdapter(this.mAdapter);
   }

   public void navigateBack() {
      this.getActivity().onBackPressed();
   }

   @Override
   public String getScreenName() {
      return ScreenNames.menuSearchScreen;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View view = inflater.inflate(R.layout.fragment_menu_search, container, false);
      ButterKnife.inject(this, view);
      MainActivity activity = (MainActivity)this.getActivity();
      // getActivity returns null when the fragment is detached. The cast above lets null through,
      // and this instanceof check then fails and throws.
      if(!(activity instanceof BaseActivity)) {
         throw new IllegalStateException("Activity is not attached");
      } else {
         // This row layout id only reaches ArrayAdapter, because getView inflates its own row
         // layout.
         this.mAdapter = new MenuSearchAdapter(activity, R.layout.row_locality_autocomplete, new ArrayList<>(), new QuantityModifyHandler(activity));
         this.mAdapter.setOnTextNotMatchingListener(new MenuSearchFragment$1(this));
         this.setupSearchViews();
         return (ViewGroup)view;
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // onCreateView builds a new adapter, so this one stops listening to the cart.
      this.mAdapter.removeCartListener();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The search box takes focus each time the screen resumes, before the activity resets the
      // keyboard.
      this.searchText.requestFocus();
      this.mainActivity.resetKeyboard();
   }
}
