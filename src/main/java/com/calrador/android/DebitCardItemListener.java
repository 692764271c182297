/*
 * Forwards each tapped debit-card row to the fragment as a debit choice, with the host activity's
 * intent and the row position unchanged.
 */
package com.calrador.android;

import android.view.View;
import android.widget.AdapterView;

class DebitCardItemListener implements AdapterView.OnItemClickListener {
    final DebitCardFragment fragment;

    DebitCardItemListener(DebitCardFragment fragment) {
	this.fragment = fragment;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	fragment.launchMappedOption(fragment.hostActivity.getIntent(), false, position);
    }
}
