/*
 * Adds one footer row after the dishes of DishBaseAdapter to show paging status: fetching, an
 * error with tap to retry, or a note that more dishes are coming. DishFragment drives it:
 * loadDishes calls createLoginFragment to enter the fetching state, and failed loads call
 * showErrorState. getView reads these flags and the fragment's hasMorePages when it builds the
 * footer. It also records the highest position rendered, which the fragment reports to analytics.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class DishListViewAdapter extends DishBaseAdapter {
	
	protected static int screenWidth;
	protected static int spacing;
	protected static int loadingViewWidth;
	protected static int basePadding;
	LoadingViewHolder loadingHolder;
	private boolean isFetching;
	private String errorMessage;
	private boolean showError;
    /**
     * Starts at 1, so a user who saw only position 0 or 1 is reported as 1.
     */
    private int maxPositionSeen=1;
    DishFragment fragment;
	public DishListViewAdapter(MainActivity activity, int textViewResourceId,
			List<Dish> dishes,DishFragment fragment) {
		super(activity, textViewResourceId, dishes);
		this.fragment=fragment;
		// screenWidth is static, so each new adapter overwrites the value shared by all instances.
		screenWidth=AppUtils.getScreenWidth(activity);
	}
    public void createLoginFragment(){
    	isFetching=true;
    	showError=false;
        errorMessage=null;
        // Closes any open quantity dialog from the base adapter before the footer switches to
        // fetching.
        if(quantityDialog!=null && quantityDialog.isShowing()){
        	quantityDialog.dismiss();
        }
    	notifyDataSetChanged();
    }

	public void showErrorState(boolean displayError, String message) {
		showError = displayError;
		errorMessage = message;
		isFetching=false;
		notifyDataSetChanged();

	}
	
	public int getCount() {
		// One row beyond the base count, and the last position is always the footer. Example: a
		// base count of 10 gives 11 rows, where positions 0 to 9 are dishes and 10 is the footer.
		return super.getCount() + 1;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		View rootView = convertView;
	
		maxPositionSeen = Math.max(maxPositionSeen, position);
		// The footer is inflated fresh on every call and ignores convertView. loadingHolder is
		// replaced each time, and setLoadingViewsVisible acts on it.
		if (position == getCount() - 1) {
			rootView = inflater.inflate(R.layout.dishes_loading_page_view,
					null);
			loadingHolder = new LoadingViewHolder(this, rootView);
			
			if(fragment.hasMorePages()) {
				int paddingLeft = rootView.getPaddingLeft();
				int paddingRight = rootView.getPaddingRight();
				final int paddingTop = rootView.getPaddingTop();
				final int paddingBottom = rootView.getPaddingBottom();
				// Position 0 means the footer is the only row, and then the extra spacing goes on
				// the left instead of the right.
				if(position==0){
					loadingViewWidth=screenWidth-spacing;
					paddingLeft=basePadding+spacing;
					paddingRight=basePadding;
				}else{
					loadingViewWidth=screenWidth-spacing;
					paddingLeft=basePadding;
					paddingRight=basePadding+spacing;
				}
                
				rootView.setPadding(paddingLeft, paddingTop,
						paddingRight, paddingBottom);
				rootView.setLayoutParams(new AbsListView.LayoutParams(
						loadingViewWidth,
						AbsListView.LayoutParams.WRAP_CONTENT));
				// Fetching wins over the error; if neither applies, the footer views keep their
				// inflated visibility.
				if (isFetching) {
					loadingHolder.messageText
							.setText(resources
									.getString(R.string.fetching_dishes));
					this.setLoadingViewsVisible(loadingHolder.progressBar);
				} else if (showError && errorMessage != null) {
					loadingHolder.messageText.setText(errorMessage);
					this.setLoadingViewsVisible(loadingHolder.tapToRetry, loadingHolder.messageText);
				} 
				// With no dishes the whole footer is hidden, leaving the fragment's full-screen
				// messages alone on screen.
				if(dishes.size()<1){
					this.setLoadingViewsVisible((View[])null);
					rootView.setVisibility(View.GONE);
				}

				loadingHolder.tapToRetry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// loadDishes calls createLoginFragment, so a retry clears the error and
						// shows fetching again.
						fragment.loadDishes();
					     
					}
				});
			} else {
				// With no pages left, only the message is shown.
				loadingHolder.messageText.setText(R.string.txt_more_dishes_coming_soon);
				loadingHolder.progressBar.setVisibility(View.GONE);
				loadingHolder.tapToRetry.setVisibility(View.GONE);
				loadingHolder.messageText.setVisibility(View.VISIBLE);
			}
		}else {
			rootView=super.getView(position, convertView, parent);
		}
		return rootView;
	}

	public static class LoadingViewHolder {
		final DishListViewAdapter adapter;
		protected CustomProgressBar progressBar;
		protected TextView messageText;
		protected TextView tapToRetry;

		public LoadingViewHolder(DishListViewAdapter adapter, View root) {
			this.adapter = adapter;
			ButterKnife.inject(this, root);
		}
	}

	public void setLoadingViewsVisible(View... views) {
		// Views match by id, as in DishFragment.setViewsVisible; a null array hides all three
		// footer views.
		List<Integer> visible = new ArrayList<Integer>();
		if (views != null) {
			for (View view : views) {
				visible.add(view.getId());
			}
		}
		List<View> allViews = new ArrayList<View>();
		allViews.add(loadingHolder.progressBar);
		allViews.add(loadingHolder.messageText);
		allViews.add(loadingHolder.tapToRetry);
		for (View view : allViews) {
			if (visible.contains(view.getId()))
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.GONE);
		}
	}
     /*
      * returns max position Seen.
      * Used for analytics
      */
    public int getMaxPositionSeen() {
		return maxPositionSeen;
	}
}
