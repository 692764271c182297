/*
 * Load listener that switches the search screen's views by outcome. SUCCESS shows the list, while
 * NO_INTERNET and NO_ITEMS show the error layout with the matching error type; each of these hides
 * the progress bar. Any other result leaves the views as they are. Visibility 0 is View.VISIBLE
 * and 8 is View.GONE.
 */
package com.dorveza.dravevan.dish;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

class DishSearchFragment$2
    implements DishSearchAdapter$OnLoadListener
{

    final DishSearchFragment fragment;

    DishSearchFragment$2(DishSearchFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void onLoadResult(DishSearchAdapter$LoadResult result)
    {
        if(result == DishSearchAdapter$LoadResult.SUCCESS)
        {
            fragment.mLocationProgressBar.setVisibility(8);
            fragment.mDishesListView.setVisibility(0);
            fragment.mErrorRelativeLayout.setVisibility(8);
        } else
        if(result == DishSearchAdapter$LoadResult.NO_INTERNET)
        {
            fragment.mLocationProgressBar.setVisibility(8);
            fragment.mDishesListView.setVisibility(8);
            fragment.mErrorRelativeLayout.setVisibility(0);
            fragment.mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
        } else
        if(result == DishSearchAdapter$LoadResult.NO_ITEMS)
        {
            fragment.mDishesListView.setVisibility(8);
            fragment.mLocationProgressBar.setVisibility(8);
            fragment.mDishesListView.setVisibility(8);
            fragment.mErrorRelativeLayout.setVisibility(0);
            fragment.mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
        }
    }

    @Override
    public void onSearchStarted()
    {
        fragment.mErrorRelativeLayout.setVisibility(8);
        // The progress bar appears only while the text field holds characters. Spaces count, since
        // the raw length is tested.
        if(fragment.mUserItemQueryText.getText().length() > 0)
        {
            fragment.mLocationProgressBar.setVisibility(0);
            fragment.mDishesListView.setVisibility(8);
        }
    }
}
