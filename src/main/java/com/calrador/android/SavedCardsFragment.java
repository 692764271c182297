/*
 * Builds one radio button per saved card and moves a single shared CVV block so it sits right
 * under whichever card is checked. The cards come from CardOrNetbanking.savedCards when
 * PaymentOptionsSelector.addBalanceFlow is set, and from PaymentOptionsSelector.savedCards
 * otherwise. The pay button in that block checks the CVV and starts DirectPayActivity with the
 * card's id. The other two buttons pass a copy of the intent to the host listener or to
 * AddCardActivity. An intent given through setIntent before the view is built takes the place of
 * the activity's intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrador.android.model.SavedCardResponse;

/**
 * The buyer's saved cards: a picked card asks for its CVV and pays directly; the buyer may also
 * go on with a new card or add one.
 */
public class SavedCardsFragment extends Fragment {

	/**
	 * Implemented by the host activity: a new card's details page, or leaving the payment.
	 */
	interface SavedCardFragmentListener {
		void onOptionSelected(Intent intent);

		void onPaymentCancelled();
	}

	private Intent intent;
	/**
	 * Stays null when the host does not implement the interface, and the new-card button then does
	 * nothing.
	 */
	private SavedCardFragmentListener listener;
	/**
	 * Button ids are the array index plus one, so a checked id maps back to cards[id - 1].
	 */
	private SavedCardResponse.CardDetails[] cards;
	private RadioGroup cardGroup;
	private View cvvBlock;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SavedCardFragmentListener)
			listener = (SavedCardFragmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (intent == null)
			intent = getActivity().getIntent();
		cards = PaymentOptionsSelector.addBalanceFlow ? CardOrNetbanking.savedCards : PaymentOptionsSelector.savedCards;
		View view = inflater.inflate(R.layout.fragment_saved_cards, container, false);
		cardGroup = (RadioGroup) view.findViewById(R.id.layout_saved_cards);
		// A null card array leaves the group with no buttons rather than failing.
		for (int i = 0; cards != null && i < cards.length; i++) {
			RadioButton button = new RadioButton(getActivity());
			button.setId(i + 1);
			button.setText(cards[i].cardNumber);
			cardGroup.addView(button);
		}
		// Inflated once, with the group used only for layout params; it is first attached to the
		// group when a card is checked.
		cvvBlock = inflater.inflate(R.layout.layout_cvv, cardGroup, false);
		cvvBlock.findViewById(R.id.button_savedcard_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payWithSelectedCard();
			}
		});
		cardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button's child index is used rather than its id, because the CVV block may
				// sit among the buttons and shift their positions.
				showCvvBlock(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		view.findViewById(R.id.btnContinueWithNewCard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onOptionSelected(new Intent(intent));
			}
		});
		view.findViewById(R.id.button_payment_gateway_add_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addCard = new Intent(intent);
				addCard.setClass(getActivity(), AddCardActivity.class);
				startActivity(addCard);
			}
		});
		return view;
	}

	/** Checks the card's button, which opens its CVV block under it. */
	public void selectCard(SavedCardResponse.CardDetails card) {
		// Matches by reference, not equals, so only a card object from this same array is found;
		// an unknown card checks nothing.
		for (int i = 0; i < cards.length; i++) {
			if (cards[i] == card)
				cardGroup.check(i + 1);
		}
	}

	/**
	 * Removing the block first shifts every later child down by one, so the index is corrected
	 * before the block is reinserted right after the checked button. Example: with cards A, B, C
	 * and the block under B (A, B, block, C), checking C gives index 3. The block's index 2 is
	 * smaller, so index becomes 2; removal leaves A, B, C, and the block goes in at 3, after C.
	 */
	private void showCvvBlock(int index) {
		if (cvvBlock.getParent() != null) {
			if (cardGroup.indexOfChild(cvvBlock) < index)
				index--;
			cardGroup.removeView(cvvBlock);
		}
		cardGroup.addView(cvvBlock, index + 1);
	}

	private void payWithSelectedCard() {
		EditText cvvField = (EditText) cvvBlock.findViewById(R.id.editText_cvv);
		String cvv = cvvField.getText().toString();
		// The CVV must pass Utils.isNumeric and be at least three characters long; for example,
		// "12" is refused, and no upper length is checked here.
		if (!Utils.isNumeric(cvv) || cvv.length() < 3) {
			cvvField.setError("Please enter valid CVV");
			cvvField.requestFocus();
			return;
		}
		Intent payIntent = new Intent(intent);
		payIntent.setClass(getActivity(), DirectPayActivity.class);
		// The pay button lives in the CVV block, which is only added under a checked card, so the
		// checked id minus one indexes that card.
		payIntent.putExtra("cardId", cards[cardGroup.getCheckedRadioButtonId() - 1].cardId);
		payIntent.putExtra("cardCVV", cvv);
		startActivity(payIntent);
	}
}
