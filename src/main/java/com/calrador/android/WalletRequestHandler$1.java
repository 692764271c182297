/*
 * Handles the OK button of the account upgrade dialog: it dismisses the dialog and then opens the
 * wallet screen through the handler.
 */
package com.calrador.android;

import android.content.DialogInterface;

class WalletRequestHandler$1 implements DialogInterface.OnClickListener {

	final WalletRequestHandler handler;
	
	WalletRequestHandler$1(final WalletRequestHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		handler.openWalletScreen();
	}
}
