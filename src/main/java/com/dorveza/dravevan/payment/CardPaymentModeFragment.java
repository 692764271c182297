/*
 * Shows the saved payment cards in a flipping card widget and lets the user pick, add or delete a
 * card; the picked card is stored in a CardPayment, which getPayment hands out. onResume decides
 * whether cards can be used at all. If the local database has no cards, it refreshes the wallet
 * from the server and starts the loader from the success callback; otherwise it starts the loader
 * directly. onLoadFinished sorts the cards newest first and restores the selection. setMessageMode
 * switches between the progress bar, the message text and the widget. resumedSubject records
 * whether the fragment is resumed, so a delete that finishes later only changes the list while
 * resumed.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.FlippingCardWidget;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class CardPaymentModeFragment extends BaseFragment implements
    CitrusUpdateListener,
    PaymentFragment.PaymentInfo {
  static final CalraDor calraDor = CalraDor.CITRUS;

  /**
   * Each mode picks which of the progress bar, message text and card widget is visible. MODE_NONE
   * and MODE_FAILED_TO_LOAD_CARDS are also passed to the adapter.
   */
  public enum MessageMode {
    MODE_LOADING_CARDS,
    MODE_FAILED_TO_LOAD_CARDS,
    MODE_NONE,
    MODE_CARD_NOT_SUPPORTED
  }

  /**
   * Uses loader id 0, the same id that onResume and onCitrusUpdateSuccess start and that onPause
   * destroys.
   */
  private LoaderManager.LoaderCallbacks<List<Card>> loaderCallbacks =
      new LoaderManager.LoaderCallbacks<List<Card>>() {
        @Override
        public Loader<List<Card>> onCreateLoader(int id, Bundle args) {
          // While this is false, getSelectPaymentMessage returns the loading message.
          cardsLoaded = false;
          setMessageMode(MessageMode.MODE_LOADING_CARDS);
          return new CardLoader(mainActivity);
        }

        @Override
        public void onLoadFinished(Loader<List<Card>> loader, List<Card> cards) {
          cardsLoaded = true;
          setMessageMode(MessageMode.MODE_NONE);
          // The list is refilled in place rather than replaced, because the adapter was built with
          // this same list instance and reads from it.
          CardPaymentModeFragment.this.cards.clear();
          CardPaymentModeFragment.this.cards.addAll(cards);
          /*
           * Cards saved without a creation time get one now
           * and are written back.
           */
          for (Card card: CardPaymentModeFragment.this.cards) {
            // A creation time is filled in first because the sort below unboxes getCreatedAt, and
            // a null value there would throw.
            if (card.getCreatedAt() == null) {
              card.setCreatedAt(System.currentTimeMillis());
              DatabaseManager.getInstance().getCardDao().update(card);
            }
          }
          /*
           * Sort the cards, newest first.
           */
          if (CardPaymentModeFragment.this.cards != null) {
            // Exchange sort: for each i, any later card that is newer is swapped in, so slot i
            // ends with the newest card left. Example with times [1,3,2]: at i=0 it becomes
            // [3,1,2]; at i=1 it becomes [3,2,1].
            for (int i = 0; i < CardPaymentModeFragment.this.cards.size(); i++) {
              for (int j = i+1; j < CardPaymentModeFragment.this.cards.size(); j++) {
                if (CardPaymentModeFragment.this.cards.get(i).getCreatedAt() <
                        CardPaymentModeFragment.this.cards.get(j).getCreatedAt()) {
                  Collections.swap(CardPaymentModeFragment.this.cards, i, j);
                }
              }
            }
          }
          // Notifies the adapter before any setSelection below, so positions refer to the sorted
          // order.
          cardAdapter.notifyDataSetChanged();

          /*
           * Select the card which was previously selected.
           */

          Card selectedPaymentCard = cardPayment.getCard();
          // If a card is already selected, it is kept across reloads. With no selection, a fresh
          // view picks the first card and a reused view jumps to the last position.
          if (selectedPaymentCard == null) {
            /*
             * There is no card selected.
             * If activity was started afresh, we select
             * the first card, else we select the last card;
             */
            if (initialSelection) {
              /*
               * Start by selecting the first card
               */
              if (CardPaymentModeFragment.this.cards.size() > 0) {
                // The flag is cleared only once a card exists, so a fresh view that loads no cards
                // tries to pick the first card again on the next load.
                initialSelection = false;
                selectCardAt(0);
                mFlippingCardWidget.setSelection(0);
              }
            } else {
              // The last adapter position is the add-card entry (clicks there open
              // AddCardFragment). cardPayment stays without a card.
              mFlippingCardWidget.setSelection(cardAdapter.getCount() - 1);
            }
          } else {
            /*
             * Get the index of the card in the
             * list.
             */
            int index = CardPaymentModeFragment.this.cards.indexOf(selectedPaymentCard);
            // If the selected card is not in the reloaded list, the first card is picked instead.
            // On an empty list selectCardAt(0) clears the selection to null.
            if (index != -1) {
              mFlippingCardWidget.setSelection(index);
            } else {
              /*
               * Select the first card
               */
              selectCardAt(0);
              mFlippingCardWidget.setSelection(0);
            }
          }
          setMessageMode(MessageMode.MODE_NONE);
        }

        @Override
        public void onLoaderReset(Loader<List<Card>> loader) {

        }
      };
  /**
   * Set by the view injector in onCreateView; they are null until then.
   */
  protected ProgressBar mCardsProgressBar;
  protected TextView mMessageText;
  protected FlippingCardWidget mFlippingCardWidget;

  /**
   * Created in onAttach and holds the chosen card. getPayment returns it only when a card is set.
   */
  CardPayment cardPayment;
  PaymentCardAdapter cardAdapter;
  List<Card> cards;
  Dialog deleteDialog;
  private View rootView;

  private boolean cardPaymentAvailable;
  /**
   * True after a fresh inflate and false when the kept view is reused; onLoadFinished reads it
   * when no card is selected.
   */
  boolean initialSelection = true;
  /**
   * A BehaviorSubject replays its latest value. It is true from onCreateView and onResume and
   * false from onPause, so take(1) reads the current resumed state.
   */
  BehaviorSubject<Boolean> resumedSubject;
  boolean cardsLoaded = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept and reused when the view is recreated. It must be detached from
    // its old parent, or adding it to the new container throws IllegalStateException. A view whose
    // old parent no longer holds it (removed with its parent fragment's exit animation) keeps that
    // parent for good and can't be detached, so it is inflated anew.
    if (rootView != null && rootView.getParent() != null
        && ((ViewGroup) rootView.getParent()).indexOfChild(rootView) < 0) {
      rootView = null;
    }
    // All setup runs only when a new view is inflated. A reused view keeps its list, adapter,
    // listeners and dialogs.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_card_payment_mode, container, false);
      AppseeHelper.maskView(rootView);
      // Must run before the fields are used below, since the views are null until it does.
      ButterKnife.inject(this, rootView);
      initialSelection = true;
      // This list instance is shared with the adapter, and later updates change it in place.
      cards = new ArrayList<>();
      cardAdapter = new PaymentCardAdapter(getActivity(), cards, this);
      mFlippingCardWidget.setAdapter(cardAdapter);
      mFlippingCardWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // A tap on the last position opens AddCardFragment, but only in MODE_NONE; in failure
          // mode the tap does nothing.
          if (position == (cardAdapter.getCount() - 1)
              && cardAdapter.getMessageMode() == MessageMode.MODE_NONE) {
            openAddCard();
          }
        }
      });
      mFlippingCardWidget.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
          // The last position (the add-card entry) offers no delete.
          if (position == (cardAdapter.getCount() - 1)) {
            return false;
          }
          final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
          dialog.setMessage(R.string.txt_delete_payment_card_message);
          dialog.setPositiveButton(R.string.label_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
              // The delete dialog cannot be cancelled. It stays up until the failure or completion
              // callback dismisses it.
              deleteDialog.show();
              // position is captured when the long-click happens, and the card at that index is
              // sent for deletion.
              CitrusHelper.deleteCard(mainActivity, cards.get(position), new CitrusUpdateListener() {
                @Override
                public void onCitrusUpdateSuccess() {

                }

                @Override
                public void onCitrusUpdateFailure() {
                  AppUtils.showToast(mainActivity, "Failed to delete card from server", false);
                  deleteDialog.dismiss();
                }

                @Override
                public void onCitrusUpdateComplete() {
                  /*
                   * Take the latest resumed state before touching the list
                   */
                  resumedSubject.take(1)
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean canShow) {
                              if (canShow) {
                                // Runs before the removal so it can still read the deleted card
                                // and move the selection to the card after it.
                                handleCardDeleted(position);
                                cards.remove(position);
                              }
                              AppUtils.showToast(mainActivity, "Successfully deleted card from server", false);
                              AnalyticsData deleteCardEventMP =
                                  new AnalyticsData("Delete Card", AnalyticsTool.MIXPANEL);
                              AnalyticsData deleteCardEventKL =
                                  new AnalyticsData("Deleted Card", AnalyticsTool.KALEIDOSCOPE);
                              AnalyticsHelper.dispatchEvent(mainActivity, deleteCardEventMP);
                              AnalyticsHelper.dispatchEvent(mainActivity, deleteCardEventKL);
                              cardAdapter.notifyDataSetChanged();
                              deleteDialog.dismiss();
                            }
                          });
                }
              });
            }
          });
          dialog.setNegativeButton(R.string.label_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });
          dialog.show();
          return false;
        }
      });
      mFlippingCardWidget.setOnCardFlipListener(new FlippingCardWidget.OnCardFlipListener() {
        @Override
        public void onCardFlipped(int position) {
          selectCardAt(position);
        }
      });
      setMessageMode(MessageMode.MODE_NONE);
      deleteDialog = new CustomDialogBox(mainActivity);
      deleteDialog.setCancelable(false);
      deleteDialog.setContentView(R.layout.dialog_deleting_card);
      // Starts out true because onResume has not yet sent a value.
      resumedSubject = BehaviorSubject.create();
      /*
         * Assume we are resumed until onPause happens
         */
      resumedSubject.onNext(true);
    } else {
      // Detaches the kept view from its old parent; adding a view that still has a parent to the
      // new container throws.
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
      AppseeHelper.maskView(rootView);
      // With no card selected, the next onLoadFinished then jumps to the last position instead of
      // the first card.
      initialSelection = false;
    }
    return rootView;
  }

  /**
   * The identity check compares against the currently selected card. When it matches, the next
   * index is selected; past the end that clears the selection. Example: with 3 cards and index 2
   * selected, selectCardAt(3) finds 3 < 3 false and sets null.
   */
  final void handleCardDeleted(int position) {
    if (position < cards.size()) {
      Card selectedCard = cardPayment.getCard();
      Card deletingCard = cards.get(position);
      if (selectedCard != null  && selectedCard == deletingCard) {
        selectCardAt(position + 1);
      }
    }
  }

  public void openAddCard() {
    mainActivity.showFragment(new AddCardFragment(),FragmentTransactionAnimationType.FROM_BOTTOM);
  }

  @Override
  public void onResume() {
    AppDataManager appDataManager = AppDataManager.getInstance();
    // Card payment counts as available only if a setting exists for the CARD mode with
    // CalraDor.CITRUS.
    cardPaymentAvailable = appDataManager.hasSettingValue(PaymentMode.CARD.name(),
        CalraDor.CITRUS.name());
    // Under AddMoneyFragment the cards load whatever the order group allows, but
    // cardPaymentAvailable still comes from the setting above, and isPaymentValid reads it.
    if ( (getParentFragment() != null && getParentFragment() instanceof AddMoneyFragment)
            || (cardPaymentAvailable
                && appDataManager.getOrderGroup().canUsePaymentMode(PaymentMode.CARD))) {
      // This local list shadows the field and only tests whether the database is empty. When it is
      // empty, the wallet is refreshed from the server first, and the loader starts from
      // onCitrusUpdateSuccess.
      List<Card> cards = DatabaseManager.getInstance().getCardDao().loadAll();
      if (cards.size() == 0) {
        loadCards();
      } else {
        getLoaderManager().initLoader(0, null, loaderCallbacks);
      }
    } else {
      cardPaymentAvailable = false;
      showCardNotSupported();
    }
    super.onResume();
    /*
     * When it resumes again, the activity is
     * no longer in "paused" state.
     */
    resumedSubject.onNext(true);
  }

  public void showCardNotSupported() {
    setMessageMode(MessageMode.MODE_CARD_NOT_SUPPORTED);
    mFlippingCardWidget.setVisibility(View.GONE);
  }

  /**
   * An index past the end clears the selection instead of throwing.
   */
  final void selectCardAt(int position) {
    Card card = null;
    if (position < cards.size()) {
      card = cards.get(position);
    }
    cardPayment.setCard(card);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Destroying loader 0 makes the initLoader call in the next onResume build a new loader, which
    // runs onCreateLoader and loads the cards again.
    getLoaderManager().destroyLoader(0);
    /*
     * We are paused now.
     */
    resumedSubject.onNext(false);
  }

  @Override
  public void onAttach(Activity activity) {
    mainActivity = (MainActivity) activity;
    // A new CardPayment is made on each attach, so any earlier selection is lost.
    cardPayment = new CardPayment(getActivity());
    super.onAttach(activity);
  }

  @Override
  public void onCitrusUpdateComplete() {
  }

  @Override
  public void onCitrusUpdateFailure() {
    setMessageMode(MessageMode.MODE_FAILED_TO_LOAD_CARDS);
  }

  @Override
  public void onCitrusUpdateSuccess() {
    // The loader is started only while resumed. Otherwise nothing starts it here, and the progress
    // bar stays shown.
    setMessageMode(MessageMode.MODE_LOADING_CARDS);
    if (isResumed()) {
      getLoaderManager().initLoader(0, null, loaderCallbacks);
    }
  }

  @Override
  public Payments getPayment() {
    // Returns null until a card is picked, so the caller can tell that nothing usable is selected.
    return cardPayment.getCard() == null ? null : cardPayment;
  }

  @Override
  public String getSelectPaymentMessage() {
    Resources res = getResources();
    String message = null;
    // The checks run in order: card mode not allowed, cards still loading, then the add-card entry
    // selected. If more entries than the add-card one exist the user is asked to pick a card,
    // otherwise to add one. Any other state gets the generic error.
    if (!AppDataManager.getInstance().getOrderGroup().canUsePaymentMode(PaymentMode.CARD)) {
      message = getResources().getString(R.string.no_card_payment_support_error_message);
    } else if (!cardsLoaded) {
      message = getResources().getString(R.string.loading_cards_toast_message);
    } else if (mFlippingCardWidget.getSelectedItemPosition() == cardAdapter.getCount() - 1) {
      if (cardAdapter.getCount() > 1) {
        message = res.getString(R.string.taost_select_a_card);
      } else {
        message = res.getString(R.string.add_a_card_toast_message);
      }
    } else {
      message = getResources().getString(R.string.err_something_went_wrong);
    }
    return message;
  }

  @Override
  public boolean isPaymentValid() {
    /*
     * Tell the user when card payments are not available.
     */
    if (!cardPaymentAvailable) {
      // Shows a toast as a side effect, once per call while card payment is unavailable.
      AppUtils.showToast(mainActivity,
          getResources().getString(R.string.no_card_payment_support_error_message), false);
    }
    return cardPaymentAvailable;
  }

  @Override
  public String getScreenName() {
    return null;
  }

  public void loadCards() {
    setMessageMode(MessageMode.MODE_LOADING_CARDS);
    // Results arrive through the onCitrusUpdate callbacks in this class: failure shows the failed
    // mode and success starts the loader.
    CitrusHelper.refreshWallet(this);
  }

  /**
   * Needs the views injected and the list and adapter created, so it can run only after the first
   * onCreateView.
   */
  private void setMessageMode(MessageMode messageMode) {
    switch (messageMode) {
      case MODE_LOADING_CARDS:
        mCardsProgressBar.setVisibility(View.VISIBLE);
        mMessageText.setVisibility(View.GONE);
        mFlippingCardWidget.setVisibility(View.GONE);
        break;

      case MODE_FAILED_TO_LOAD_CARDS:
        mFlippingCardWidget.setVisibility(View.VISIBLE);
        // Failure empties the shared list and switches the adapter to failure mode, and the widget
        // stays visible to show it.
        cards.clear();
        cardAdapter.setMessageMode(MessageMode.MODE_FAILED_TO_LOAD_CARDS);
        cardAdapter.notifyDataSetChanged();
        mMessageText.setVisibility(View.GONE);
        mCardsProgressBar.setVisibility(View.GONE);
        break;
      case MODE_CARD_NOT_SUPPORTED:
        mMessageText.setVisibility(View.VISIBLE);
        mMessageText.setText(R.string.no_card_payment_support_error_message);
        // Two analytics events are sent each time this mode is set, one per tool.
        AnalyticsData paymentsCardPaymentErrorMP =
            new AnalyticsData("Card Payment Not Available", AnalyticsTool.MIXPANEL);
        AnalyticsData paymentsCardPaymentErrorKL =
            new AnalyticsData("Card Payment Unavailable", AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, paymentsCardPaymentErrorMP);
        AnalyticsHelper.dispatchEvent(mainActivity, paymentsCardPaymentErrorKL);
        mCardsProgressBar.setVisibility(View.GONE);
        mFlippingCardWidget.setVisibility(View.GONE);
        break;
      case MODE_NONE:
        mFlippingCardWidget.setVisibility(View.VISIBLE);
        cardAdapter.setMessageMode(MessageMode.MODE_NONE);
        cardAdapter.notifyDataSetChanged();
        mMessageText.setVisibility(View.GONE);
        mCardsProgressBar.setVisibility(View.GONE);
        break;
    }
  }

  public void setBackgroundColorRes(int resId) {
    // Needs rootView, so this works only after onCreateView.
    rootView.setBackgroundColor(getResources().getColor(resId));
  }


}
