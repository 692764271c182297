/*
 * A ProgressDialog whose indeterminate drawable is replaced at construction by the orange gradient
 * drawable from resources.
 */
package com.dorveza.dravevan.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

import com.ionicframework.mychef720363.R;

public class CustomProgressDialog extends ProgressDialog {
	public CustomProgressDialog(Context context) {
		super(context);
		
		Resources resources = context.getResources();
		setIndeterminateDrawable(resources.getDrawable(R.drawable.gradient_progress_drawable_progress_dialog_orange));
	}
}
