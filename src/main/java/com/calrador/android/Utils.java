package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse;

/**
 * Helpers shared by the payment screens: text checks, the common header and option drawer, back
 * and restore handling.
 */
public class Utils {

	public static void log(String msg) {
		Log.d("PAYMENT SDK", msg);
	}

	/** Both null and "" are empty; blanks are not. */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNumeric(String text) {
		return !isEmpty(text) && text.matches("[0-9]+");
	}

	public static boolean isValidEmail(String email) {
		return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** A 10-digit mobile number */
	public static boolean isValidPhone(String cell) {
		// Exactly ten digits, with no +, spaces or country code.
		return !isEmpty(cell) && cell.matches("[0-9]{10}");
	}

	/**
	 * The merchant's extra parameter string for a query: "" when there is none, else it joins with
	 * a leading '&'.
	 */
	public static String extraQueryParams() {
		String extra = CalraDorRequestHandler.extraParamString;
		if (isEmpty(extra))
			return "";
		// E.g. "a=1" becomes "&a=1", and "&a=1" stays as it is; nothing is encoded here.
		return extra.startsWith("&") ? extra : "&" + extra;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * True when the activity comes back from a saved state after the request it served was lost
	 * with the process (the request lives in static fields); the activity is then finished.
	 */
	public static boolean isRecreated(Bundle savedInstanceState, Activity activity) {
		// Only a restored state with the merchant id gone counts. A fresh start, or a restore with
		// the request still in memory, goes on.
		if (savedInstanceState == null || !isEmpty(CalraDorRequestHandler.merchantId))
			return false;
		activity.finish();
		return true;
	}

	/**
	 * Back on a payment screen goes back to the options list, which cancels the transaction when
	 * there was no list to choose from.
	 */
	public static void handleBackPressed(Activity activity) {
		Intent intent = new Intent(activity, PaymentOptionsSelector.class);
		intent.putExtra("extraData", "true");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void setHeaderTitle(Activity activity, String title) {
		((TextView) activity.findViewById(R.id.header_text)).setText(title);
	}

	/**
	 * Sets up the header's add-card button and the drawer of saved cards, where the screen has
	 * them. A card picked in the drawer opens on the payment page; a single-option payment has no
	 * drawer.
	 */
	public static void setupPaymentOptions(final Activity activity, boolean savedCardsEnabled, boolean addCardEnabled,
			SavedCardResponse.CardDetails[] savedCards, boolean singleOption) {
		View addCard = activity.findViewById(R.id.imageViewAddCard);
		// INVISIBLE rather than GONE, so the header keeps its layout.
		addCard.setVisibility(savedCardsEnabled && addCardEnabled ? View.VISIBLE : View.INVISIBLE);
		addCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity.getIntent());
				intent.setClass(activity, AddCardActivity.class);
				activity.startActivity(intent);
			}
		});

		final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// The drawer is used only when the layout has one, saved cards are on, at least one card
		// exists and the payment has more than one option.
		boolean drawerShown = drawer != null && savedCardsEnabled && savedCards != null && savedCards.length > 0 && !singleOption;
		View menu = activity.findViewById(R.id.imageViewMenu);
		menu.setVisibility(drawerShown ? View.VISIBLE : View.INVISIBLE);
		// The menu icon is set even on screens without a drawer, so it stays hidden there.
		if (drawer == null)
			return;
		// Locked closed when not in use, so a swipe can't open an empty drawer.
		drawer.setDrawerLockMode(drawerShown ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		if (!drawerShown)
			return;
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.openDrawer(Gravity.START);
			}
		});
		String[] names = new String[savedCards.length];
		for (int i = 0; i < savedCards.length; i++) {
			names[i] = savedCards[i].cardNumber;
		}
		ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawer.closeDrawers();
				Intent intent = new Intent(activity.getIntent());
				intent.setClass(activity, PaymentHostActivity.class);
				intent.putExtra("extraData", "sc");
				// The index is the card's position in savedCards, since the list keeps their
				// order.
				intent.putExtra("selected_card_index", position);
				// SINGLE_TOP reuses a PaymentHostActivity already on top rather than opening
				// another.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * The amount to pay on the card or bank page: the whole order, or the part that the wallet
	 * balance leaves (pgAmount).
	 */
	public static void showAmount(TextView view, String amount, String pgAmount) {
		Context context = view.getContext();
		// The partial text is used only when pgAmount is given and differs from the order amount.
		// They are compared as text, so "100" and "100.00" count as different.
		if (isEmpty(pgAmount) || pgAmount.equals(amount))
			view.setText(context.getString(R.string.add_money_wallet, amount));
		else
			view.setText(context.getString(R.string.add_money_wallet_partial, pgAmount, amount));
	}
}
