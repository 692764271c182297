/*
 * Backs a checkable cuisine list that narrows as the user types. Each text change reaches
 * onTextChanged, which passes the trimmed query to a lazily built android.widget.Filter. Its
 * performFiltering step keeps the cuisines whose search name passes StringUtils.containsWord, and
 * publishResults swaps those matches into the adapter and reports SUCCESS or NO_MATCH to the
 * registered listener. publishResults calls that listener without a null check, so it must be set
 * before the first result is published. Row checkboxes both show and toggle membership in the
 * shared object from Filter.getCurrentFilter(), so ticks persist across searches.
 */
package com.dorveza.dravevan.filters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.utils.StringUtils;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterSearchAdapter extends ArrayAdapter<Cuisine> implements TextWatcher, android.widget.Filterable {

    private Activity activity;
    private int layoutResId;
    private LayoutInflater inflater = null;
    /**
     * Receives SUCCESS or NO_MATCH after each published result that is still current.
     */
    OnTextNotMatchingListener textNotMatchingListener;
    /**
     * Built once in getFilter and then reused; written fully qualified because the bare name
     * Filter refers to this package's own type, held in cuisineFilter.
     */
    private android.widget.Filter filter;
    Object lock = new Object();
    /**
     * Last trimmed query seen by performFiltering; publishResults drops any result whose query no
     * longer equals it.
     */
    String currentQuery = "";
    /**
     * The full, name-sorted list every search starts from; the adapter's own items hold only the
     * latest matches.
     */
    List<Cuisine> cuisines;
    /**
     * Shared selection whose cuisine set the row checkboxes read and change.
     */
    Filter cuisineFilter;

    /**
     * Sorts the given cuisines and runs an empty search so the list starts filled.
     */
    public FilterSearchAdapter(Activity a, int textViewResourceId, List<Cuisine> cuisines) {
        super(a, textViewResourceId);
        activity = a;
        layoutResId = textViewResourceId;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cuisineFilter = Filter.getCurrentFilter();
        this.cuisines = cuisines;
        // Sorts the caller's list in place, because this.cuisines is the same reference, so the
        // fragment's list is reordered too.
        Collections.sort(this.cuisines, Cuisine.nameComparator);
        // Filtering is asynchronous, so the adapter holds no items until this result is published.
        getFilter().filter("");

    }

    @Override
    public android.widget.Filter getFilter() {
        if (filter == null) {
            filter = new android.widget.Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence arg0) {
                    // A null query leaves count at 0 and values null.
                    FilterResults filterResults = new FilterResults();
                    if (arg0 != null) {
                        String query = arg0.toString().trim();
                        currentQuery = query;
                        final List<Cuisine> filteredCuisines = new ArrayList<Cuisine>(cuisines);
                        final List<Cuisine> newTags = new ArrayList<>();
                        for (Cuisine cuisine : filteredCuisines) {
                            // The query is passed first and the cuisine's search name second; the
                            // matching rule itself is in StringUtils.
                            if (StringUtils.containsWord(query, cuisine.getSearchName())) {
                                newTags.add(cuisine);
                            }
                        }
                        filterResults.values = new ArrayList<>(newTags);

                        filterResults.count = newTags.size();
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence cs, FilterResults filterResults) {
                    // Results of an outdated query are ignored
                    if (cs.toString().trim().equals(currentQuery)) {

                        synchronized (lock) {

                            // With no matches the previous rows stay in the adapter and only an
                            // invalidation is signalled; the listener is left to hide the list.
                            if (filterResults != null && filterResults.count > 0) {
                                clear();
                                // Copies the result list before addAll, so filterResults.values
                                // itself is not added.
                                ArrayList<Cuisine> newTagList = new ArrayList<Cuisine>((ArrayList<Cuisine>) filterResults.values);
                                addAll(newTagList);

                                if (filterResults != null && filterResults.count > 0)
                                    textNotMatchingListener.onLoadResult(LoadResult.SUCCESS);
                            } else {
                                notifyDataSetInvalidated();
                                LogHelper.debug("called", "not matching");

                                textNotMatchingListener.onLoadResult(LoadResult.NO_MATCH);
                            }
                        }

                    }
                }

            };
        }
        return filter;
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        // Positions at or past the end of the full cuisine list yield no row.
        if (cuisines != null && position >= cuisines.size()) {
            return null;
        }

        View row = cView;
        MenuItemViewHolder holder = new MenuItemViewHolder();
        if (row == null) {
            if (inflater == null) {
                inflater = activity.getLayoutInflater();
            }
            row = inflater.inflate(layoutResId, parent, false);
            holder.nameView = (TextView) row.findViewById(R.id.tv_cuisine_name);
            holder.checkBox = (CheckBox) row.findViewById(R.id.cb_select_cuisine_checkbox);

            // Storing the holder on the row lets a recycled view reuse its looked-up children.
            row.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) row.getTag();
        }

        final Cuisine item = getItem(position);

        if (item != null) {

            holder.nameView.setText(item.getSearchName());
            // With no selection object the checkbox keeps whatever state the recycled row already
            // had.
            if (cuisineFilter != null) {
                if (cuisineFilter.containsCuisine(item)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            final CheckBox checkBox = holder.checkBox;
            // A fresh listener is attached on each bind, so a click anywhere on the row toggles
            // the item this row now shows.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checkbox and selection change together, so the tick matches membership
                    // without a rebind.
                    if (cuisineFilter != null) {
                        if (cuisineFilter.containsCuisine(item)) {
                            checkBox.setChecked(false);
                            cuisineFilter.removeCuisine(item);
                        } else {
                            checkBox.setChecked(true);
                            cuisineFilter.addCuisine(item);
                        }
                    }
                }
            });

        }
        return row;
    }


    class MenuItemViewHolder {
        TextView nameView;
        CheckBox checkBox;
    }


    public enum LoadResult {
        SUCCESS, NO_INTERNET, NO_MATCH
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke starts a new asynchronous filter run; publishResults discards results for
        // queries the user has since changed.
        LogHelper.debug("called", "on text changed");
        String query = s.toString().trim();
        getFilter().filter(query);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnTextNotMatchingListener {
        void onLoadResult(LoadResult loadResult);
    }


    public void setOnTextNotMatchingListener(OnTextNotMatchingListener l) {
        textNotMatchingListener = l;
    }
}
