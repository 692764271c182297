/*
 * Supplies a view pager with one inflated rating page per view model in the list, using each
 * page's root view as the pager's key object for that position.
 */
package com.dorveza.dravevan.order.review;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.databinding.ItemRatingBinding;

import java.util.List;

public class ItemPagerAdapter extends PagerAdapter {
    public List<RatingFragmentViewModel> ratings;

    public ItemPagerAdapter(List<RatingFragmentViewModel> ratings) {
        this.ratings = ratings;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return ratings == null ? 0 : ratings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned from instantiateItem is the page's root view itself, so a page
        // matches its key only when they are the same view.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ItemRatingBinding binding = ItemRatingBinding.inflate(layoutInflater);
        binding.setViewModel(ratings.get(position));
        container.addView(binding.getRoot());

        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
