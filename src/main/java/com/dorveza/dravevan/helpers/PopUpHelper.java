package com.dorveza.dravevan.helpers;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.popups.FeaturePopUpData;

import java.util.List;

import rx.Observable;

/**
 * A singleton pattern helper class to manage popups
 */
public class PopUpHelper {
    private static PopUpHelper instance;
    /**
     * Static, so it is shared process-wide. At most one popup is handed out until resetSession is
     * called.
     */
    private static boolean popUpShown = false;

    private PopUpHelper() {
        popUpShown = false;
    }

    /**
     * returns the current instance
     *
     * @return a PopUpHelper instance
     */
    public static PopUpHelper getInstance() {
        if (instance == null) {
            instance = new PopUpHelper();
        }
        return instance;
    }

    /**
     * returns next popup as a observer that emits a new notification or {@link Exception}
     *
     * @return an observable
     */
    public Observable<Notification> getNextPopUp() {
        List<Notification> notificationList = DatabaseManager.getInstance().getNotificationDao().loadPopups();
        // The flag is set when this method runs, not on subscription, so an unused result still
        // uses up the session's popup.
        if (notificationList != null && notificationList.size() > 0 && !popUpShown) {
            popUpShown = true;
            // Only the first pending popup (show_popup set, not yet shown, not conditional) is
            // offered; its data is parsed into popUpData before it is emitted.
            Notification notification = notificationList.get(0);
            String popUp = notification.getData();
            notification.popUpData = new FeaturePopUpData(popUp);
            return Observable.just(notificationList.get(0));
        } else if (popUpShown) {
            return Observable.error(new Exception("Popups for this session exhausted"));
        } else {
            return Observable.error(new Exception("No notification found"));
        }
    }

    /**
     * returns the popup for requested notificationID as a observer that emits a new notification or {@link Exception}
     *
     * @param notificationId    the notification ID
     * @return an observable
     */
    public Observable<Notification> getPopUpForNotification(String notificationId) {
        if (!popUpShown) {
            Notification notification = DatabaseManager.getInstance().getNotificationDao().loadById(notificationId);
            // An unknown ID does not use up the session's popup.
            if (notification != null) {
                popUpShown = true;
                String popUp = notification.getData();
                notification.popUpData = new FeaturePopUpData(popUp);
                return Observable.just(notification);
            }
            return Observable.error(new Exception("No notification found"));
        } else {
            return Observable.error(new Exception("Popups for this session exhausted"));
        }
    }

    /**
     * returns the popup stored under popupKey, with the same session rule as
     * {@link #getPopUpForNotification(String)}
     *
     * @param popupKey    the key the popup was stored with
     * @return an observable
     */
    public Observable<Notification> getPopup(String popupKey) {
        if (!popUpShown) {
            Notification notification = DatabaseManager.getInstance().getNotificationDao().loadById(popupKey);
            if (notification != null) {
                popUpShown = true;
                notification.popUpData = new FeaturePopUpData(notification.getData());
                return Observable.just(notification);
            }
            return Observable.error(new Exception("No notification found"));
        } else {
            return Observable.error(new Exception("Popups for this session exhausted"));
        }
    }

    /**
     * resets the shown state so that popups can be shown again
     */
    public void resetSession() {
        popUpShown = false;
    }

}
