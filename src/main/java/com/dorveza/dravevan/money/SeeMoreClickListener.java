/*
 * Reveals every share option after the first six when tapped, then hides the see-more row.
 * Example: with nine options, indices 6 to 8 are added.
 */
package com.dorveza.dravevan.money;

import android.view.View;

class SeeMoreClickListener implements View.OnClickListener {
    SeeMoreClickListener(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Appends to the list the adapter already holds, so notifying the adapter refreshes the
        // grid in place.
        fragment.visibleShareOptions.addAll(fragment.allShareOptions.subList(6, fragment.allShareOptions.size()));
        fragment.shareAdapter.notifyDataSetChanged();
        fragment.seeMoreLayout.setVisibility(View.GONE);
    }

    final ReferralsFragment fragment;
}
