/*
 * Supplies the rows of the saved-card list: one row per card, then a final row. That last row
 * offers to add a card or, when the message mode says loading failed, shows retry and add buttons
 * wired to the fragment. getItemViewType picks the row kind from the position and the mode.
 * getView then inflates or reuses the matching layout and fills card rows through a tagged view
 * holder. The constructor also records whether the screen counts as small.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.utils.StringUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class PaymentCardAdapter extends BaseAdapter {

    /**
     * Starts as MODE_NONE, so the last row is the plain add-card row until a caller sets another
     * mode.
     */
    private CardPaymentModeFragment.MessageMode messageMode = CardPaymentModeFragment.MessageMode.MODE_NONE;
    private List<Card> cards;
    private LayoutInflater inflater;
    CardPaymentModeFragment fragment;
    private boolean smallScreen;

    public PaymentCardAdapter(Context context, List<Card> cards, CardPaymentModeFragment fragment) {
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        float screenHeightInDp = UIUtils.pxToDp(displaymetrics.heightPixels, context);
        int smallestWidthInDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        // Screens at most 480dp tall or exactly 320dp wide count as small
        if(screenHeightInDp <= 480.0F
                || smallestWidthInDp == 320)
            this.smallScreen = true;
        else
            this.smallScreen = false;
    }

    /**
     * Changes only the type of the last row, and the row is redrawn only when the list next asks
     * for views.
     */
    public void setMessageMode(CardPaymentModeFragment.MessageMode messageMode) {
        this.messageMode = messageMode;
    }

    public CardPaymentModeFragment.MessageMode getMessageMode() {
        return this.messageMode;
    }

    // One extra row after the cards for the add-card entry
    @Override
    public int getCount() {
        return cards.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The extra last position has no card, so with two cards position 2 returns null.
        return position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case inflates only when convertView is null. Reusing a view is correct because the
        // list hands back views of the same type, as getViewTypeCount allows.
        switch(getItemViewType(position)) {
            case 1:
                if(convertView == null) {
                    convertView = inflater.inflate(R.layout.row_add_card, parent, false);
                }
                break;
            case 2:
                // The listeners are attached once at inflation and stay on the view when it is
                // reused for this row.
                if(convertView == null) {
                    convertView = inflater.inflate(R.layout.row_add_card_load_failed, parent, false);
                    convertView.findViewById(R.id.btn_retry).setOnClickListener(new PaymentCardAdapter$1(this));
                    convertView.findViewById(R.id.btn_plus_add_card).setOnClickListener(new PaymentCardAdapter$2(this));
                }
                break;
            case 0:
                PaymentCardAdapter$ViewHolder holder;
                if(convertView == null) {
                    convertView = inflater.inflate(R.layout.row_payment_card, parent, false);
                    holder = new PaymentCardAdapter$ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PaymentCardAdapter$ViewHolder) convertView.getTag();
                }
                // Type 0 only occurs for positions below cards.size(), so this get stays in range.
                Card card = cards.get(position);
                holder.nameView.setText(card.getNameOnCard());
                holder.cardLogoView.setImageResource(card.getCardIconResource());
                holder.cardNumberView.setText(StringUtils.insertEvery(card.getCardToken(), " ", 4));
                if(card.isMaestro()) {
                    // INVISIBLE rather than GONE keeps the expiry space, so the row layout does
                    // not shift between card kinds.
                    holder.expiryDateView.setVisibility(View.INVISIBLE);
                    holder.expiryDateLabelView.setVisibility(View.INVISIBLE);
                } else {
                    holder.expiryDateView.setVisibility(View.VISIBLE);
                    holder.expiryDateLabelView.setVisibility(View.VISIBLE);
                    holder.expiryDateView.setText(card.getExpiryMonth()+"/"+card.getExpiryYear());
                }
                break;
        }
        return convertView;
    }

    // 0: saved card, 1: add-card row, 2: add-card row after loading the cards failed
    @Override
    public int getItemViewType(int position) {
        // With three cards, position 3 is the extra row: type 2 in MODE_FAILED_TO_LOAD_CARDS,
        // otherwise type 1. Positions 0 to 2 are type 0.
        return position == cards.size() ? (messageMode == CardPaymentModeFragment.MessageMode.MODE_FAILED_TO_LOAD_CARDS ? 2 : 1) : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 to 2 so convertView always comes from a row of the same type.
        return 3;
    }
}
