/*
 * Looks up the header title, expand toggle and description views by id through ButterKnife's
 * Finder and assigns them to a HeaderViewHolder; reset nulls the same three fields.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class SubCategoryFragmentAdapter$HeaderViewHolder$$ViewInjector {
	public static void inject(Finder finder, SubCategoryFragmentAdapter.HeaderViewHolder target, Object source) {
		View view;
		// findRequiredView fails when the id is absent, and the quoted text names the field in
		// that error.
		view = finder.findRequiredView(source, R.id.header_text, "field 'textView'");
		target.titleText = (TextView) view;
		view = finder.findRequiredView(source, R.id.header_collapse_expand, "field 'toggleExpandedMode'");
		target.expandToggle = (ImageView) view;
		view = finder.findRequiredView(source, R.id.header_description, "field 'description'");
		target.descriptionText = (TextView) view;
	}

	public static void reset(SubCategoryFragmentAdapter.HeaderViewHolder target) {
		target.titleText = null;
		target.expandToggle = null;
		target.descriptionText = null;
	}
}
