/*
 * Handles the introducing dialog's two buttons. Both store the introducing-coins-shown flag as
 * true through SharedPreferencesManager and then dismiss. The go-to-dishes button first notifies
 * its listener.
 */
package com.dorveza.dravevan.dish;

import android.app.Dialog;
import android.content.Context;

import com.dorveza.dravevan.controller.SharedPreferencesManager;

public class IntroducingDishesDialog {
	
	private Dialog dialog;
	private Context context;
	private IntroducingDishesDialog$OnGoToDishesTabListener goToDishesListener;
	
	public void onClickDismiss() {
		SharedPreferencesManager.setIntroducingCoinsShown(true, context);
		dismiss();
	}
	
	public void onClickGoToDishes() {
		if(goToDishesListener != null) {
			goToDishesListener.onGoToDishesTab();
		}
		SharedPreferencesManager.setIntroducingCoinsShown(true, context);
		dismiss();
	}

	public void dismiss() {
		// Does nothing when there is no dialog or it is not showing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
