/*
 * Loads the items available as the offer's first reward for the fragment's current allocation,
 * then shows them. The list is computed on a worker thread and stored in fragment.rewardItems; on
 * the UI thread it goes to the reward adapter, and when every condition position is picked and the
 * list isn't empty, the reward row's name and price switch from their light disabled colour to the
 * active ones.
 */
package com.dorveza.dravevan.offers;

import android.os.AsyncTask;
import android.widget.TextView;

import com.ionicframework.mychef720363.R;

public class InteractiveOfferFragment$LoadRewardItems extends AsyncTask<Void, Void, Void>
{

    final InteractiveOfferFragment fragment;

    public InteractiveOfferFragment$LoadRewardItems(InteractiveOfferFragment fragment)
    {
        this.fragment = fragment;

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return loadRewardItems(params);
    }

    /**
     * AsyncTask skips this when the task was cancelled, as loadRewardItemsIfReady does to a run it
     * replaces.
     */
    @Override
    protected void onPostExecute(Void result)
    {
        updateRewardView(result);
    }
    protected Void loadRewardItems(Void[] voids) {
        // Written from the worker thread and read back in updateRewardView once the task ends.
        fragment.rewardItems = OfferManager.getInstance().getRewardItems(fragment.offer, fragment.rewards.get(0), fragment.allocation);
        return null;
    }
    protected void updateRewardView(Void result) {
        super.onPostExecute(result);
        if(fragment.rewardAdapter != null)
        fragment.rewardAdapter.setItems(fragment.rewardItems);
        // Same test the reward row's click uses before it opens the picker.
        if(fragment.allConditionsSelected && fragment.rewardItems.size() > 0) {
            ((TextView) fragment.rewardView.findViewById(R.id.tv_item_name)).setTextColor(fragment.activity.getResources().getColor(R.color.c_text_dark_gray));
            ((TextView) fragment.rewardView.findViewById(R.id.tv_item_price)).setTextColor(fragment.activity.getResources().getColor(R.color.c_text_medium_gray));
        }
    }
}
