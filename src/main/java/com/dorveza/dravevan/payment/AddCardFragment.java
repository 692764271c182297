package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.citrus.sdk.payment.CardOption;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.Calendar;

/**
 * Screen for saving a new card with the wallet, opened from the add-card slot of the card list.
 * A saved card is written to the local cards, so the card list shows it on return.
 */
public class AddCardFragment extends ActionBarFragment implements ActionBarProvider {

    EditText cardNumberBox;
    EditText nameOnCardBox;
    EditText expiryMonthBox;
    EditText expiryYearBox;
    Button saveCardButton;
    View whiteScreen;

    ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card, container, false);
        cardNumberBox = (EditText) view.findViewById(R.id.et_card_number);
        nameOnCardBox = (EditText) view.findViewById(R.id.et_name_on_card);
        expiryMonthBox = (EditText) view.findViewById(R.id.et_expiry_month);
        expiryYearBox = (EditText) view.findViewById(R.id.et_expiry_year);
        saveCardButton = (Button) view.findViewById(R.id.btn_save_card);
        whiteScreen = view.findViewById(R.id.white_screen);

        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.title_add_card);

        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCard();
            }
        });
        return view;
    }

    /**
     * Checks the boxes in screen order and shows a toast for the first one that is wrong.
     */
    final void saveCard() {
        // Only spaces are removed. Any other separator fails the digit check.
        String number = cardNumberBox.getText().toString().replace(" ", "");
        String name = nameOnCardBox.getText().toString().trim();
        // An empty or non-numeric box gives -1, which the expiry check rejects; the century step
        // below leaves -1 as it is.
        int month = parse(expiryMonthBox.getText().toString());
        int year = parse(expiryYearBox.getText().toString());
        // A two-digit year is in this century, e.g. 27 is 2027.
        if (year >= 0 && year < 100) {
            year += 2000;
        }

        if (!isValidCardNumber(number)) {
            AppUtils.showToastResource(activity, R.string.err_invalid_card_number, true);
            return;
        }
        if (name.length() == 0) {
            AppUtils.showToastResource(activity, R.string.err_enter_name_on_card, true);
            return;
        }
        if (!isValidExpiry(month, year)) {
            AppUtils.showToastResource(activity, R.string.err_invalid_card_expiry, true);
            return;
        }

        // The white screen and the disabled button block a second save while this one is in
        // progress. A failure restores both.
        whiteScreen.setVisibility(View.VISIBLE);
        saveCardButton.setEnabled(false);
        CitrusHelper.saveCard(new CardOption(number, name, month, year, null), new CitrusUpdateListener() {
            @Override
            public void onCitrusUpdateSuccess() {
                AppUtils.showToastResource(activity, R.string.txt_card_saved, false);
                navigateBack();
            }

            @Override
            public void onCitrusUpdateFailure() {
                whiteScreen.setVisibility(View.GONE);
                saveCardButton.setEnabled(true);
                AppUtils.showToastResource(activity, R.string.err_card_not_saved, true);
            }

            @Override
            public void onCitrusUpdateComplete() {
            }
        });
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 12 to 19 digits that pass the Luhn check.
     */
    static boolean isValidCardNumber(String number) {
        // Also rejects an empty number.
        if (!number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // Digits are read from the right, and every second one is doubled, minus 9 when it
            // goes over 9. For example, 8 becomes 16, then 7.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * A card is valid to the end of its expiry month.
     */
    static boolean isValidExpiry(int month, int year) {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // For example, in March of year Y, a card expiring in month 3 of Y passes and one expiring
        // in month 2 fails.
        return month >= 1 && month <= 12
                && (year > thisYear || (year == thisYear && month >= thisMonth));
    }

    @Override
    public String getScreenName() {
        return ScreenNames.addCardScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
