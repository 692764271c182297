/*
 * Loads saved cards from the database on a background thread, in reverse of the order the DAO
 * returns and with duplicates removed. It also records the card count in the analytics profile.
 * The result is handed to deliverCards, which does nothing here and can be overridden.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardLoader extends SimpleAsyncTaskLoader {

    @Override
    protected void releaseResult(Object data) {
        deliverCards((List<Card>) data);
    }

    @Override
    public Object loadInBackground() {
        return loadCards();
    }

    public CardLoader(Context context) {
        super(context, false);
    }

    public List<Card> loadCards() {
        List<Card> cardList = DatabaseManager.getInstance().getCardDao().getAllCards();
        if (cardList.size() > 0) {
            Collections.reverse(cardList);
        }
        List<Card> uniqueCards = new ArrayList<>();
        for (Card c : cardList) {
            // contains relies on Card.equals, and because the list was reversed, the copy kept is
            // the one the DAO returned last. For n cards this takes about n squared comparisons.
            if (uniqueCards.contains(c)) {
                continue;
            } else {
                uniqueCards.add(c);
            }
        }

        HashMap<String, String> profile = new HashMap<>();
        profile.put("Number of Cards", uniqueCards.size() + "");
        AnalyticsHelper.setProfile(context, profile);
        return uniqueCards;
    }

    protected void deliverCards(List<Card> data) {
    }
}
