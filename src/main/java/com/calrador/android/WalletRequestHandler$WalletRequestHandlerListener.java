package com.calrador.android;

import android.content.Intent;

/**
 * Host activities implement this so the fragment can open the next screen.
 */
public interface WalletRequestHandler$WalletRequestHandlerListener {

	public void openAddMoney(Intent intent);

	public void openLogin(Intent intent);

}
