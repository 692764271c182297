/*
 * Adds two built-in popups to the local notification table and then raises the stored popup
 * version to 2, so the work runs only while that version is below 2. Each popup is skipped if a
 * row with its key already exists, which keeps repeated runs from adding duplicate rows.
 * PopUpJsonBuilder gathers the popup fields through chained setters. Its build method turns them
 * into the JSON that NotificationDao.insertFromJson reads: top-level column values plus an
 * extra-data object stored as a single string.
 */
package com.dorveza.dravevan.popups;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.NotificationDao;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PopUpNotifications {

    /**
     * The version check runs on every call, but the key lookups make each insert idempotent. If a
     * previous run stopped after one insert, the next run adds only the missing popup before
     * saving the version.
     */
    public void showPopups(Context context) {
        if (SharedPreferencesManager.getPopUpVersion(context) < 2) {
            if (DatabaseManager.getInstance().getNotificationDao().loadById("introducing_chat_popup") == null) {
                // Both times are relative to the current server time: the start is 10 s earlier
                // and the end 5 s earlier. For example, at 100000 ms the start is 90000 and the
                // end is 95000, which build stores as 90 and 95.
                PopUpJsonBuilder builder = new PopUpJsonBuilder()
                        .setTitle("Introducing Chat")
                        .setMessage("Now, resolve all your order related queries faster by chatting with us.")
                        .setPopupKey("introducing_chat_popup")
                        .setStartTime(AppUtils.getServerTimeMillis() - 10000)
                        .setEndTime(AppUtils.getServerTimeMillis() - 5000)
                        .setPersistent(true)
                        .setHideOnAction(true)
                        .setDismissible(true)
                        .setImageResource(R.drawable.popup_chat)
                        .setPositiveButtonText("OK, Got it")
                        .setPositiveHollow(true);
                DatabaseManager.getInstance().getNotificationDao().insertFromJson(builder.build());
            }

            // This popup adds a negative button, and only that button is hollow. The chat popup
            // has just a positive button, which is hollow.
            if (DatabaseManager.getInstance().getNotificationDao().loadById("donate_popup") == null) {
                PopUpJsonBuilder builder = new PopUpJsonBuilder()
                        .setTitle("This Valentines, let’s show them some love")
                        .setMessage("Rs.10 will be donated to 'MAD - Make a difference’, a non-profit organisation which helps children in shelters across India. The amount will be added to your bill.")
                        .setPopupKey("donate_popup")
                        .setStartTime(AppUtils.getServerTimeMillis() - 10000)
                        .setEndTime(AppUtils.getServerTimeMillis() - 5000)
                        .setPersistent(true)
                        .setHideOnAction(true)
                        .setDismissible(true)
                        .setImageResource(R.drawable.vday_popup)
                        .setPositiveButtonText("LET'S DO IT")
                        .setNegativeButtonText("NO")
                        .setNegativeHollow(true);
                DatabaseManager.getInstance().getNotificationDao().insertFromJson(builder.build());
            }

            // The version is saved only after both inserts. A failure part way through therefore
            // leaves the version below 2, and the next call retries.
            SharedPreferencesManager.setPopUpVersion(2, context);
        }
    }

    /**
     * Fields that are never set keep Java defaults: null strings, 0 times, false flags and image
     * resource 0. As an inner class, it needs an enclosing PopUpNotifications instance, which
     * showPopups supplies.
     */
    class PopUpJsonBuilder {
        String title;
        String message;
        String popupKey;
        long startTime;
        long endTime;
        boolean persistent;
        boolean hideOnAction;
        boolean dismissible;
        String positiveButtonText;
        String positiveButtonUri;
        boolean positiveHollow;
        String negativeButtonText;
        String negativeButtonUri;
        boolean negativeHollow;
        String neutralButtonText;
        String neutralButtonUri;
        String imageUrl;
        int imageResource;


        public PopUpJsonBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Clearing imageUrl means build writes only image_resource for this popup, because
         * image_url is written only when it is non-empty.
         */
        public PopUpJsonBuilder setImageResource(int imageResource) {
            this.imageResource = imageResource;
            imageUrl = null;
            return this;
        }

        public PopUpJsonBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PopUpJsonBuilder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        public PopUpJsonBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public PopUpJsonBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public PopUpJsonBuilder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public PopUpJsonBuilder setPositiveButtonText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public PopUpJsonBuilder setNegativeButtonText(String text) {
            this.negativeButtonText = text;
            return this;
        }

        public PopUpJsonBuilder setPopupKey(String popupKey) {
            this.popupKey = popupKey;
            return this;
        }

        public PopUpJsonBuilder setHideOnAction(boolean hideOnAction) {
            this.hideOnAction = hideOnAction;
            return this;
        }

        public PopUpJsonBuilder setPositiveHollow(boolean positiveHollow) {
            this.positiveHollow = positiveHollow;
            return this;
        }

        public PopUpJsonBuilder setNegativeHollow(boolean negativeHollow) {
            this.negativeHollow = negativeHollow;
            return this;
        }

        /**
         * Null or empty strings are left out, and times are written only when positive. The three
         * boolean columns are always written, so unset flags are stored as false rather than being
         * absent.
         */
        public JSONObject build () {
            JSONObject json = new JSONObject();
            try {
                if (title != null && !title.isEmpty())
                    json.put(NotificationDao.Properties.Title.jsonName, title);
                if (message != null && !message.isEmpty())
                    json.put(NotificationDao.Properties.Message.jsonName, message);
                if (popupKey != null && !popupKey.isEmpty())
                    json.put(NotificationDao.Properties.Key.jsonName, popupKey);
                // The times are set in milliseconds; the notification columns hold seconds.
                if (startTime > 0)
                    json.put(NotificationDao.Properties.StartTime.jsonName, startTime / 1000);
                if (endTime > 0)
                    json.put(NotificationDao.Properties.EndTime.jsonName, endTime / 1000);
                json.put(NotificationDao.Properties.Dismissible.jsonName, dismissible);
                json.put(NotificationDao.Properties.Persistent.jsonName, persistent);
                json.put(NotificationDao.Properties.HideOnAction.jsonName, hideOnAction);

                // Button, image and styling options are nested in their own object, which is
                // stored as one string under the ExtraData column.
                JSONObject extraData = new JSONObject();

                // A button's text and uri go in together and only when the text is non-empty.
                // Under org.json, putting a null uri leaves no uri key.
                if (positiveButtonText != null && !positiveButtonText.isEmpty()) {
                    extraData.put("positive_button_text", positiveButtonText);
                    extraData.put("positive_button_uri", positiveButtonUri);
                }
                if (neutralButtonText != null && !neutralButtonText.isEmpty()) {
                    extraData.put("neutral_button_text", neutralButtonText);
                    extraData.put("neutral_button_uri", neutralButtonUri);
                }
                if (negativeButtonText != null && !negativeButtonText.isEmpty()) {
                    extraData.put("negative_button_text", negativeButtonText);
                    extraData.put("negative_button_uri", negativeButtonUri);
                }
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    extraData.put("image_url", imageUrl);
                }
                // Written even when unset, so a popup built without an image resource stores 0.
                extraData.put("image_resource", imageResource);

                // Hollow flags are written only when true, so a missing key means a solid button.
                if (positiveHollow) {
                    extraData.put("positive_hollow_button", positiveHollow);
                }
                if (negativeHollow) {
                    extraData.put("negative_hollow_button", negativeHollow);
                }

                json.put(NotificationDao.Properties.ExtraData.jsonName, extraData.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
