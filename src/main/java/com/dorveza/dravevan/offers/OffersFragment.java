/*
 * Fills a ListView from the offer controller held by AppDataManager, keeping its own copy of the
 * offers, which the inner adapter reads. When the controller exists but has no restaurant offers
 * yet, a background thread loads them and posts back to the list's thread to append them and
 * refresh. A tap looks the controller up again and applies the tapped offer with the navigator
 * given at construction. The empty-state text is shown whenever the copy is empty.
 */
package com.dorveza.dravevan.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.menu.MenuNavigator;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The OFFERS page of a restaurant menu: lists the restaurant's offers, and a tap applies one
 * through the offer controller, which reports back to the menu through the navigator.
 */
public class OffersFragment extends BaseFragment {

    /**
     * Null when the no-argument constructor was used, as the platform does when it recreates a
     * fragment; a tapped offer is then applied with a null navigator.
     */
    private MenuNavigator navigator;
    /**
     * Cleared on each view creation, so building the view again does not duplicate entries.
     */
    private List<Offer> offers = new ArrayList<>();

    protected ListView offersList;
    protected TextView noOffersText;

    public OffersFragment(MenuNavigator navigator) {
        this.navigator = navigator;
    }

    public OffersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        offersList = (ListView) view.findViewById(R.id.lv_offers);
        noOffersText = (TextView) view.findViewById(R.id.tv_no_offers);

        final OfferController offerController = AppDataManager.getInstance().getOfferController();
        offers.clear();
        List<Offer> restaurantOffers = offerController != null ? offerController.getRestaurantOffers() : null;
        if (restaurantOffers != null) {
            offers.addAll(restaurantOffers);
        }
        noOffersText.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);

        final OffersAdapter adapter = new OffersAdapter(inflater);
        offersList.setAdapter(adapter);
        // A null list means not loaded, while an empty list means loaded with no offers, so only
        // null starts a fetch.
        if (offerController != null && restaurantOffers == null) {
            // Not loaded yet: getOrderOffers fetches and loads the restaurant's offers first, a
            // blocking call, so it runs off the main thread and the list is filled afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    offerController.getOrderOffers();
                    // post runs the update on the thread that draws the list, because the list,
                    // adapter and copy may only be changed there.
                    offersList.post(new Runnable() {
                        @Override
                        public void run() {
                            List<Offer> loaded = offerController.getRestaurantOffers();
                            if (loaded != null) {
                                // Appended to whatever the copy holds at that moment.
                                offers.addAll(loaded);
                            }
                            noOffersText.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
        offersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read again at tap time rather than captured, so a controller replaced since the
                // view was built is the one used.
                OfferController controller = AppDataManager.getInstance().getOfferController();
                if (controller != null) {
                    // position indexes the fragment's copy, the same list the adapter reports, so
                    // the row and the offer agree.
                    controller.applyOffer(offers.get(position), navigator);
                }
            }
        });
        return view;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private class OffersAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        OffersAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public Offer getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across changes to the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; every field is set below, so nothing of an
            // earlier offer shows through.
            View row = convertView != null ? convertView : inflater.inflate(R.layout.item_offer, parent, false);
            Offer offer = getItem(position);
            ((TextView) row.findViewById(R.id.tv_offer_title)).setText(offer.getTitle());
            TextView noteText = (TextView) row.findViewById(R.id.tv_offer_note);
            noteText.setText(offer.getInapplicableMessage());
            // Hidden when there is no message, so a reused row drops the note of the offer it
            // showed before.
            noteText.setVisibility(offer.getInapplicableMessage() != null ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
