/*
 * Binds one row of a multi-option delivery list and keeps it in step with its sibling rows. The
 * constructor sets the row's look from the option's visible, enabled and selected flags. A tap
 * calls updateSelection, which fills this row's radio, resets every enabled sibling in the shared
 * LinearLayout to empty and informs the option's listener. position must equal this row's child
 * index in that layout.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class DeliveryOption$MultipleOptionVH {

    public TextView deliveryText;

    public TextView deliverySubText;

    public TextView deliveryCharge;

    public ImageButton infoButton;

    public RelativeLayout parentView;

    final DeliveryOption option;
    private LinearLayout layout;
    private int position;
    private Context context;

    /**
     * Sibling rows are found by index in layout and compared with radio_disabled by drawable
     * constant state, so disabled rows keep their disabled icon while the others turn empty. For
     * example, with three rows and position 1, rows 0 and 2 are reset and row 1 stays filled.
     */
    void updateSelection() {
        infoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_filled));
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                View v = layout.getChildAt(i);
                ImageButton btn = (ImageButton)v.findViewById(R.id.ib_info);
                Drawable.ConstantState disabledDrawable = ContextCompat.getDrawable(context, R.drawable.radio_disabled).getConstantState();
                if (!btn.getDrawable().getConstantState().equals(disabledDrawable)) {
                    btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_empty));
                }
            }
        }

        if (option.selectedListener != null) {
            option.selectedListener.onDeliveryTypeSelected(option);
        }
    }

    public DeliveryOption$MultipleOptionVH(final DeliveryOption option, View view, LinearLayout layout, int pos, Context context) {
        this.option = option;
        ButterKnife.inject(this, view);
        this.layout = layout;
        this.position = pos;
        this.context = context;
        // An invisible option hides the whole row but stays a child of the layout, so sibling
        // indexes still line up.
        if (!option.isVisible()) {
            parentView.setVisibility(View.GONE);
        } else {
            if (option.isEnabled()) {
                if (option.isSelected()) {
                    infoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_filled));
                    // A preselected option reports itself to the listener while its row is being
                    // built, so the listener learns the default without a tap. selectedListener
                    // must already be set, which createMultipleOptionView does before it creates
                    // this holder.
                    option.selectedListener.onDeliveryTypeSelected(option);
                } else {
                    infoButton.setSelected(false);
                    infoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_empty));
                }
            } else {
                // A disabled option gets a fixed text colour, an unclickable row and the disabled
                // radio icon; updateSelection later recognises that icon and leaves it alone.
                deliveryText.setTextColor(Color.parseColor("#dbdbdb"));
                parentView.setClickable(false);
                infoButton.setEnabled(false);
                infoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_disabled));
            }
        }
    }
}
