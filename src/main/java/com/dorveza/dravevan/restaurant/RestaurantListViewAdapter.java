/*
 * Feeds a ListView with restaurant rows and inserts one extra header row in front of the trailing
 * run of restaurants that cannot currently deliver. updateClosedRestaurantState finds where that
 * run starts. getCount, getItemViewType and getRestaurant use that position to shift adapter
 * positions onto list indices. getView inflates the header for type 1; otherwise it binds a
 * recycled or new row through its ViewHolder and switches between an open and a closed look. The
 * header position is recomputed in the constructor and on every notifyDataSetChanged, so any
 * change to the list must be followed by that call.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class RestaurantListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so setRestaurants and appendRestaurants change the list the
     * caller passed to the constructor.
     */
    private List<Restaurant> restaurants;

    private LayoutInflater inflater;
    private Context context;
    private boolean hasClosedRestaurant;
    private final int logoCornerRadius;
    /**
     * Adapter position of the header row, which equals the list index of the first closed
     * restaurant in the trailing run; it is -1 when there is no such run.
     */
    private int closedRestaurantPosition = -1;
    private final String forTwoSuffix = " for 2";

    @Override
    public Object getItem(int position) {
        return getRestaurant(position);
    }


    public RestaurantListViewAdapter(Context context, List<Restaurant> Restaurants) {
        super();
        this.restaurants = Restaurants;
        this.context = context;
        this.logoCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.app_restaurant_logo_corner_radius);
        updateClosedRestaurantState();
        inflater = LayoutInflater.from(context);
    }

    /**
     * The timestamp is in seconds and is scaled to milliseconds before formatting, so 1700 becomes
     * 1700000. A null timestamp yields "Closed".
     */
    public static String formatOpeningTime(Long openingTimestamp) {
        String timingText;
        if (openingTimestamp != null) {
            timingText = "Opens at " + AppUtils.formatDateLowercase(openingTimestamp * 1000);
        } else {
            timingText = "Closed";
        }
        return timingText;
    }

    /**
     * Replaces the contents in place and then notifies, which also recomputes the header position
     * for the new list.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants.clear();
        this.restaurants.addAll(restaurants);
        notifyDataSetChanged();
    }

    /**
     * Type 1 is the header row and type 0 is every restaurant row; type 1 can only occur while a
     * closed run exists.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasClosedRestaurant && position == closedRestaurantPosition) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        LogHelper.debug(getClass().getSimpleName() + restaurants.size(), "getViewTypeCount-->" + hasClosedRestaurant);
        // Two types when a header is present, otherwise one, matching the values getItemViewType
        // can return.
        return (hasClosedRestaurant ? 1 : 0) + 1;
    }

    @Override
    public int getCount() {
        // One more than the list size when a header is present. For five restaurants whose last
        // two are closed, the header sits at position 3 and the count is 6.
        return restaurants == null ? 0 : restaurants.size() + (hasClosedRestaurant ? 1 : 0);
    }

    /**
     * Maps an adapter position to a restaurant. Positions before the header map one to one, the
     * header position gives null, and later positions map to index i - 1. With the header at 3,
     * positions 4 and 5 return list entries 3 and 4.
     */
    public Restaurant getRestaurant(int i) {

        if (restaurants == null || i == closedRestaurantPosition) {
            return null;
        }
        if (hasClosedRestaurant && i > closedRestaurantPosition) {
            return restaurants.get(i - 1);
        }

        return restaurants.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RestaurantListViewAdapter$ViewHolder holder;
        View rView;
        // The header row is inflated fresh each time and carries no data, so the recycled view is
        // not used for it.
        switch (getItemViewType(i)) {
            case 1://row_restaurant_opening_later
                rView = inflater.inflate(R.layout.row_restaurant_opening_later, viewGroup, false);
                return rView;
            default:
                final Restaurant restaurant = getRestaurant(i);
                // A recycled view without a holder tag is not reused; a newly inflated row with a
                // new holder replaces it.
                if (view != null) {
                    holder = (RestaurantListViewAdapter$ViewHolder) view.getTag();
                    if (holder == null) {
                        view = inflater.inflate(R.layout.row_restaurant_list, viewGroup, false);
                        holder = new RestaurantListViewAdapter$ViewHolder(this, view);
                        view.setTag(holder);
                    }
                }
                // otherwise inflate the view and recreate the holder
                else {
                    view = inflater.inflate(R.layout.row_restaurant_list, viewGroup, false);
                    holder = new RestaurantListViewAdapter$ViewHolder(this, view);
                    view.setTag(holder);
                }
                // With no restaurant, the row is returned without binding any field.
                if (restaurant == null) {
                    return view;
                }
                holder.nameText.setText(restaurant.getName());

                // The label_min format receives the amount from computeMinDeliveryAmount, applied
                // to the stored minimum and formatted by ModelUtils.
                holder.minDeliveryText.setText(String.format(context.getString(R.string.label_min), ModelUtils.formatAmount(restaurant.computeMinDeliveryAmount(restaurant.getMinDeliveryAmount()))));

                boolean isZoneActive = false;


                // A non-null delivery duration marks the zone active, which later gates the
                // delivery time and percentage views.
                if (restaurant.getDeliveryDuration() != null) {
                    isZoneActive = true;
                    holder.minDeliveryTimeText.setText(restaurant.getFormattedDeliveryDuration());

                }


                // getHasOffers is a boxed Boolean, so the null check comes first to keep unboxing
                // from throwing. The badge's selected state follows delivery availability.
                if (restaurant.getHasOffers() != null && restaurant.getHasOffers()) {

                    holder.offersBadge.setVisibility(View.VISIBLE);
                    holder.offersBadge.setSelected(restaurant.isDeliveryAvailable());
                } else {
                    holder.offersBadge.setVisibility(View.GONE);
                }

                // restaurant tags

                String[] cuisines = AppUtils.splitCommaPair(restaurant.getCuisinesSummary());

                // splitCommaPair yields two slots. A null slot hides its tag view, so a recycled
                // row does not keep an older cuisine.
                if (cuisines[0] != null) {
                    holder.tagText1.setText(cuisines[0].toLowerCase());
                    holder.tagText1.setVisibility(View.VISIBLE);
                } else {
                    holder.tagText1.setVisibility(View.GONE);
                }

                if (cuisines[1] != null) {
                    holder.tagText2.setText(cuisines[1].toLowerCase());
                    holder.tagText2.setVisibility(View.VISIBLE);
                } else {
                    holder.tagText2.setVisibility(View.GONE);
                }


                // Loads the logo with a grayscale placeholder and the corner radius that was read
                // once in the constructor.
                ImageHelper.builder(restaurant.getDisplayLogoUrl())
                        .withDefaultResId(com.ionicframework.mychef720363.R.drawable.no_restaurant_grayscale)
                        .withCornerRadius(logoCornerRadius)
                        .into(holder.logoImage);


                // The rating background and text are driven by getRating.
                RatingHelper.setRatingBackground(context, holder.ratingText, restaurant.getRating());
                holder.ratingText.setText(RatingHelper.formatRating(restaurant.getRating()));

                // Closed rows get a dimmed logo and the opening time in place of delivery details;
                // the quick-delivery icon shows only for flagged restaurants.
                if (!restaurant.isDeliveryAvailable()) {

                    holder.logoImage.setAlpha(0.3f);
                    holder.nameText.setSelected(true);
                    holder.timingText.setVisibility(View.VISIBLE);
                    holder.openingLaterIcon.setVisibility(View.VISIBLE);
                    holder.minDeliveryText.setVisibility(View.GONE);
                    setDeliveryVisibility(holder, View.GONE);
                    // formatOpeningTime receives getOpeningAt as the opening timestamp in seconds.
                    holder.timingText.setText(formatOpeningTime(restaurant.getOpeningAt()));
                    // Replaces the rating background set above with the look for a 0 rating, while
                    // the rating text keeps the real value.
                    RatingHelper.setRatingBackground(context, holder.ratingText, 0f);
                    if (restaurant.isFlagged()) {
                        holder.quickDeliverySeparator.setVisibility(View.VISIBLE);
                        holder.quickDeliveryIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.quickDeliverySeparator.setVisibility(View.GONE);
                        holder.quickDeliveryIcon.setVisibility(View.GONE);
                    }
                    holder.budgetText.setVisibility(View.GONE);
                } else {

                    // Every property changed in the closed branch is set back here, because a
                    // recycled row may last have shown a closed restaurant.
                    holder.logoImage.setAlpha(1.0f);
                    holder.nameText.setSelected(false);
                    holder.timingText.setVisibility(View.GONE);
                    holder.openingLaterIcon.setVisibility(View.GONE);
                    holder.minDeliveryText.setVisibility(View.VISIBLE);

                    // The clock, delivery time and percentage show only when a delivery duration
                    // was set above.
                    setDeliveryVisibility(holder, isZoneActive ? View.VISIBLE : View.GONE);

                    // The percentage shows only when the on-time stat is positive and the zone is active.
                    // It overrides the visibility that setDeliveryVisibility just set.
                    if (restaurant.getOnTimeStat() != null && restaurant.getOnTimeStat() > 0 && isZoneActive) {
                        holder.deliveryPercentageText.setVisibility(View.VISIBLE);
                        holder.deliveryPercentageText.setText(String.format(context.getString(R.string.txt_percent_on_time), restaurant.getOnTimeStat()));
                    } else {
                        holder.deliveryPercentageText.setVisibility(View.GONE);
                    }
                    // In an open row, the quick-delivery icon and separator are hidden whether or
                    // not the restaurant is flagged.
                    if (restaurant.isFlagged()) {
                        holder.quickDeliverySeparator.setVisibility(View.GONE);
                        holder.quickDeliveryIcon.setVisibility(View.GONE);
                    } else {
                        holder.quickDeliverySeparator.setVisibility(View.GONE);
                        holder.quickDeliveryIcon.setVisibility(View.GONE);
                    }
                    // The budget line appears only while the budget quick filter is on, as the
                    // radius amount followed by " for 2".
                    if (AppDataManager.getInstance().getQuickFilter().getFlagTwo()) {

                        // The output of ModelUtils.formatAmount is joined with forTwoSuffix, so a
                        // cost formatted as "400" reads "400 for 2".
                        holder.budgetText.setText(ModelUtils.formatAmount(restaurant.getCostForTwo()) + forTwoSuffix);
                        holder.budgetText.setVisibility(View.VISIBLE);
                    } else {
                        holder.budgetText.setVisibility(View.GONE);
                    }

                }

        }
        return view;
    }


    /**
     * Shows or hides the three delivery views together; callers may change the percentage view's
     * visibility afterwards.
     */
    private void setDeliveryVisibility(RestaurantListViewAdapter$ViewHolder holder, int visibility) {
        holder.deliveryPercentageText.setVisibility(visibility);
        holder.clockIcon.setVisibility(visibility);
        holder.minDeliveryTimeText.setVisibility(visibility);
    }

    /**
     * The header position is recomputed before the base class notifies observers, so the counts
     * and types they query already reflect the new list.
     */
    @Override
    public void notifyDataSetChanged() {
        LogHelper.debug("notifyDataSetChanged", "notifyDataSetChanged");
        updateClosedRestaurantState();
        super.notifyDataSetChanged();
    }

    /**
     * A header is only added when the first restaurant can deliver; a list that starts closed, or
     * whose last restaurant can deliver, gets none. For open, open, closed, closed the loop sets
     * the position to 3, then 2, then stops at index 1, which leaves the header at 2.
     */
    private void updateClosedRestaurantState() {
        hasClosedRestaurant = false;
        closedRestaurantPosition = -1;
        if (restaurants != null && restaurants.size() > 0) {
            if (restaurants.get(0).isDeliveryAvailable()) {
                // walk back over the trailing run of closed restaurants; the position ends at its first entry
                for (int i = restaurants.size() - 1; i >= 0; i--) {
                    if (restaurants.get(i).isDeliveryAvailable()) {
                        break;
                    }
                    closedRestaurantPosition = i;
                    hasClosedRestaurant = true;
                }
            }
            LogHelper.debug(getClass().getSimpleName() + restaurants.size(), "checkForClosedRestaurant-->" + closedRestaurantPosition);
        }

    }

    /**
     * Adds to the list without notifying, so getCount and the header position stay stale until
     * notifyDataSetChanged is called. Nothing happens when the list is null.
     */
    public void appendRestaurants(List<Restaurant> restaurants) {
        if (this.restaurants != null) {
            this.restaurants.addAll(restaurants);
        }
    }
}
