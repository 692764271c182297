/*
 * Resets the offer's allocator on a worker thread, then, on the UI thread, gives each condition's
 * item list to the fragment's picker adapters. The second step reads the fragment's conditions,
 * positionsByCondition and itemAdapters, which populateConditionItems builds in onCreateView
 * before this task is started.
 */
package com.dorveza.dravevan.offers;

import android.os.AsyncTask;

import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;

import java.util.ArrayList;

public class InteractiveOfferFragment$LoadMenuItemsForOfferTask extends AsyncTask<Void, Void, Void>
{

     /**
      * Read in onPostExecute, by which time its position map and adapters must already exist.
      */
     final InteractiveOfferFragment fragment;

    Offer offer;

    public InteractiveOfferFragment$LoadMenuItemsForOfferTask(InteractiveOfferFragment fragment, Offer offer)
    {
        this.fragment = fragment;
        this.offer = offer;

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return loadMenuItems(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        updateAdapters(result);
    }
    protected Void loadMenuItems(Void[] voids) {
        // Runs off the main thread; nothing is computed for the result, so it is always null.
        OfferManager.getInstance().resetAllocator(offer);
        return null;
    }
    protected void updateAdapters(Void result) {
        super.onPostExecute(result);

        // Each condition's items go to the adapters of every position it owns; a condition with
        // order 2 owns two adapters.
        for(int i = 0; i < fragment.conditions.size(); i++){
            // One lookup per condition; the same list is then passed to each of that condition's
            // adapters.
            ArrayList<ItemSize> items = OfferManager.getInstance().getConditionItems(fragment.offer, fragment.conditions.get(i));
            for(int position : fragment.positionsByCondition.get(fragment.conditions.get(i))){
                OfferItemAdapter adapter = fragment.itemAdapters.get(position);
                adapter.setItems(items);
            }
        }
    }
}
