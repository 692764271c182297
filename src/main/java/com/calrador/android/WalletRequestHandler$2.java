package com.calrador.android;

import android.content.DialogInterface;

/**
 * Cancel on the upgrade prompt ends the flow with code 60.
 */
class WalletRequestHandler$2 implements DialogInterface.OnClickListener {

	final WalletRequestHandler handler;
	
	WalletRequestHandler$2(final WalletRequestHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		handler.showError("60","User Authentication Failed", true);
	}
}
