/*
 * Shows cuisines as checkable rows whose checkbox mirrors whether the adapter's Filter contains
 * that cuisine. Tapping a row toggles the cuisine in the filter and the checkbox together, and the
 * filter tells its own listener about the change. Row views are reused through a view holder
 * stored as the view's tag. updateCuisines swaps both the list and the filter, then asks the list
 * to redraw.
 */
package com.dorveza.dravevan.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorveza.dravevan.dao.Cuisine;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class CuisineTagListAdapter extends BaseAdapter {

    private List<Cuisine> cuisines;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible and read again inside each click listener, so a filter swapped in by
     * updateCuisines also applies to rows bound earlier.
     */
    Filter filter;

    public CuisineTagListAdapter(Context context, List<Cuisine> cuisines, Filter filter) {
        this.context = context;
        this.cuisines = cuisines;
        this.filter = filter;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The cuisine list must be non-null, both from the constructor and from updateCuisines.
        return this.cuisines.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getCuisine(position);
    }

    public Cuisine getCuisine(int position) {
        return this.cuisines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CuisineTagListAdapter$CuisineItemViewHolder holder;

        // A new row inflates the layout once and caches its two views in a holder on the tag; a
        // reused row takes its holder back from the tag.
        if (convertView == null) {
            holder = new CuisineTagListAdapter$CuisineItemViewHolder(this);
            convertView = inflater.inflate(R.layout.row_cuisine_tag_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cuisine_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_cuisine_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (CuisineTagListAdapter$CuisineItemViewHolder) convertView.getTag();
        }
        final Cuisine cuisine = getCuisine(position);
        final CheckBox checkBox = holder.checkBox;
        if (cuisine != null) {
            holder.nameView.setText(cuisine.getSearchName());
            // With no filter the checkbox is left as it was, so a reused row can keep the state of
            // the cuisine it showed before.
            if (filter != null) {
                if (filter.containsCuisine(cuisine)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            // The listener is set on every bind because a reused row still holds the listener for
            // its previous cuisine. It checks the filter at click time rather than trusting the
            // checkbox. For example, a cuisine already in the filter is removed and unchecked.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filter != null) {
                        if (filter.containsCuisine(cuisine)) {
                            checkBox.setChecked(false);
                            filter.removeCuisine(cuisine);
                        } else {
                            checkBox.setChecked(true);
                            filter.addCuisine(cuisine);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    public void updateCuisines(List<Cuisine> cuisines, Filter filter) {
        this.filter = filter;
        this.cuisines = cuisines;
        // Only the list is redrawn; the filter is not told anything here.
        this.notifyDataSetChanged();
    }
}
