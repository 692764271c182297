/*
 * Static helpers used across the app: toasts, connectivity checks, version comparison, word
 * capitalisation, server-adjusted time and day labels, logout teardown, and screen and resource
 * lookups. The time helpers all build on getServerTimeMillis, which adds the offset stored in
 * SettingsManager to the device clock. As a result, day starts, day names and same-day checks
 * follow the server's notion of now, read in the device time zone. The shared Toast is the one
 * field its methods change: both show methods reuse it and cancelToast drops it. logout runs a
 * fixed series of resets, then restarts MainActivity directly or sends a local broadcast for it to
 * act on.
 */
package com.dorveza.dravevan.helpers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.dorveza.dravevan.popups.PopUpNotifications;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.utils.StringUtils;
import com.ionicframework.mychef720363.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AppUtils {

    /**
     * One instance is reused, so a new message replaces the one showing instead of queueing behind
     * it. cancelToast sets it back to null so the next call builds a new one.
     */
    private static Toast toast;
    /**
     * The market: scheme opens the store app's listing page rather than a web page.
     */
    public static String playStoreUrl = "market://details?id=com.dorveza.dravevan";

    public static String getVersionName(Context context) {
        try {
            // Returns null when the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts a connection that is still being set up as available. A SecurityException,
            // thrown when the network-state permission is not granted, yields false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (SecurityException ignored){
            return false;
        }
    }

    public static String getCurrencySymbol() {
        return "\u20B9";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A null message shows nothing. The custom layout is inflated on every call, while the Toast
     * is built from the application context so it does not hold on to the calling activity.
     */
    public static void showToast(Context context, String message, boolean isLong) {

        if (message != null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(message);

            if(toast == null) {
                toast = new Toast(context.getApplicationContext());
            }

            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    public static void showToastResource(Context context, int message, boolean isLong) {

        // A resource id of 0 is treated as "no message" and nothing is shown.
        if (message != 0) {
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(message);

            if(toast == null) {
                toast = new Toast(context.getApplicationContext());
            }

            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    public static void cancelToast(){
        if(toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Returns -1, 0 or 1 like a comparator, comparing each dot-separated part as a number and
     * treating missing parts as 0. For example, "1.2" vs "1.10" gives -1 (2 < 10), and "1.0" vs
     * "1" gives 0. A null or empty a is checked first and returns 1 even when b is empty too. A
     * non-numeric part throws NumberFormatException, which is caught and returns 0.
     */
    public static int compareVersions(String a, String b) {
        try {
            if ((a == null) || (a.length() == 0)) {
                return 1;
            } else if ((b == null) || (b.length() == 0)) {
                return -1;
            } else {
                String[] arrayA = a.split("\\.");
                String[] arrayB = b.split("\\.");

                int max = Math.max(arrayA.length, arrayB.length);

                for (int i = 0; i < max; i++) {
                    int intA = (i < arrayA.length) ? Integer.parseInt(arrayA[i]) : 0;
                    int intB = (i < arrayB.length) ? Integer.parseInt(arrayB[i]) : 0;

                    if (intA < intB) {
                        return -1;
                    } else if (intA > intB) {
                        return 1;
                    }
                }

                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String capitalizeWords(String input) {
        // Only changes the input when the display-string setting is on; otherwise the input is
        // returned as given. Upper-casing everything first and then lowering each character that
        // follows a letter or an apostrophe gives title case. For example, "o'NEIL pizza-hut"
        // becomes "O'neil Pizza-Hut": the hyphen is not a letter, so "H" stays upper.
        if(input != null && SettingsManager.getInstance().getProcessDisplayStrings()) {
            input = input.toUpperCase(Locale.ENGLISH);

            int sz = input.length();
            char[] chars = input.toCharArray();
            if (sz > 0) {
                chars[0] = Character.toUpperCase(chars[0]);
            }
            for (int i = 1; i < sz; i++) {
                if (Character.isLetter(chars[i - 1])
                        || chars[i - 1] == '\'') {
                    chars[i] = Character.toLowerCase(chars[i]);
                } else {
                    chars[i] = Character.toUpperCase(chars[i]);
                }
            }
            return String.valueOf(chars);
        }
        return input;
    }

    public static long getServerTimeMillis() {
        // The offset is in milliseconds and is added to the local clock, so a device running 5000
        // ms behind the server gets an offset of 5000.
        Long tsOffset = SettingsManager.getInstance().getTimestampOffset();
        long localTimeMillis = Calendar.getInstance().getTimeInMillis();
        return tsOffset + localTimeMillis;
    }

    public static long getServerTimeSeconds() {
        return getServerTimeMillis() / 1000;
    }

    //endregion

    public static long getDayStartMillis(long offsetSeconds) {
        // Takes midnight of the current server-time day in the device time zone, then adds
        // offsetSeconds. For example, an offset of 32400 gives 09:00 today. getDayStartSeconds
        // repeats the same steps and divides the result by 1000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.SECOND, (int)offsetSeconds);
        return calendar.getTimeInMillis();
    }

    public static long getDayStartSeconds(long offsetSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.SECOND, (int)offsetSeconds);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Timing starts and ends are seconds from the start of the day. The first timing that is open
     * now wins, after its end is pulled back by the configured duration so that a slot closing too
     * soon counts as closed. Otherwise the result is the first timing in list order that starts
     * later today. Failing that, it is the timing with the greatest start. An empty list returns a
     * fresh Timing.
     */
    public static Timing findCurrentTiming(List<Timing> times) {
        Timing lastTiming = new Timing();
        Timing nextTiming = new Timing();
        for(Timing t : times) {
            Timing shortened = t.copy();
            shortened.setEnd(shortened.getEnd() - SettingsManager.getInstance().getDurationSeconds());
            if (shortened.isOpenAt(AppUtils.getServerTimeMillis())) {
                return t;
            }
            // The null-id check treats lastTiming as unset, so only the first upcoming timing in
            // list order is kept.
            if(lastTiming.getId() == null
                    && AppUtils.getDayStartMillis(t.getStart()) > AppUtils.getServerTimeMillis()) {
                lastTiming = t;
            }
            if(t.getStart() > nextTiming.getStart()) {
                nextTiming = t;
            }
        }

        if(lastTiming.getId() == null) {
            return nextTiming;
        }

        return lastTiming;
    }

    /**
     * The first two labels are the today and tomorrow strings. Each later label is the weekday
     * (i-1) days ahead of server time, in UK English and passed through capitalizeWords. For
     * example, count 4 gives today, tomorrow, and the weekday names two and three days out. A
     * count of zero or less returns an empty list.
     */
    public static List<String> getDayLabels(Context context, int count) {
        List<String> list = new ArrayList<>();
        if(count > 0) {
            Calendar calendar = Calendar.getInstance();
            boolean isAlwaysOpen = AppDataManager.getInstance().getTiming().getId() != null;
            for (int i = 1; i <= count; i++) {
                if(i == 1) {
                    list.add(context.getString(R.string.txt_today));
                } else if(i == 2) {
                    list.add(context.getString(R.string.txt_tomorrow));
                } else {
                    calendar.setTimeInMillis(getServerTimeMillis());
                    calendar.add(Calendar.HOUR_OF_DAY, (i-1)*24);
                    list.add(capitalizeWords(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK)));
                }
            }
        }
        return list;
    }

    /**
     * Same day stepping as getDayLabels, but every entry, including the first, is the raw weekday
     * name.
     */
    public static List<String> getDayNames(int count) {
        List<String> list = new ArrayList<>();
        if(count > 0) {
            Calendar calendar = Calendar.getInstance();
            for (int i = 1; i <= count; i++) {
                calendar.setTimeInMillis(getServerTimeMillis());
                calendar.add(Calendar.HOUR_OF_DAY, (i-1)*24);
                list.add(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK));
            }
        }
        return list;
    }

    public static String getGmtDateString() {
        return (new Date(getServerTimeMillis())).toGMTString();
    }

    public static long getIstOffsetMillis(){
        // 5 h × 3,600,000 + 30 min × 60,000 = 19,800,000 ms.
        return 5 * 60 * 60 * 1000 + 30 * 60 * 1000; //IST +05:30
    }

    public static void strikeThrough(TextView textView) {
        // OR-ing the flag keeps the paint flags already set.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static String formatDate(Long timestamp) {
        String date;
        // A timestamp on the same calendar day as server time shows only the clock time, using
        // getTimePattern's pattern. Any other day shows two-digit day, short month and two-digit
        // year in the default locale.
        if (isSameDay(timestamp, getServerTimeMillis())) {
            date = new SimpleDateFormat(getTimePattern(new Date(timestamp))).format(new Date(timestamp));
        } else {
            date = new SimpleDateFormat("dd MMM yy").format(new Date(timestamp));
        }
        return date;
    }

    public static String formatTimestamp(Long timestamp, boolean isDebug) {
        // isDebug means the value is already in milliseconds; otherwise it is taken as seconds and
        // multiplied by 1000.
        Long millis = isDebug ? timestamp : timestamp * 1000;
        return new SimpleDateFormat("dd MMM yy").format(new Date(millis));
    }

    /**
     * Compares year, month and day of month in the device's default time zone, so two instants
     * hours apart can still count as different days.
     */
    private static boolean isSameDay(Long millis1, Long millis2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis1);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int month1 = calendar.get(Calendar.MONTH);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(millis2);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        int month2 = calendar.get(Calendar.MONTH);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    /**
     * The startAppAgain argument only reaches the analytics call. The flag sent in the broadcast
     * depends on whether the app is active, not on this argument.
     */
    public static void logout(Context context, boolean startAppAgain) {
        SessionManager session = SessionManager.getInstance();
        SyncHelper syncHelper = SyncHelper.getInstance(context);
        // Local data, push channels (all except "locality"), notifications and popup state are
        // reset before the session itself ends.
        FileUtils.deleteDir(context, "referrals");
        List<String> exceptList = new ArrayList<>();
        exceptList.add("locality");
        ParseHelper.unsubscribeChannelsExcept(context, exceptList);
        GlobalApplication.setDebugMode(true);
        NotificationHelper.cancelAllNotifications(context, true);
        SharedPreferencesManager.setPopupShown(0, context);
        new PopUpNotifications().showPopups(context);
        // Session, sync, payment sign-in, web cookies, wallet and referral cache are cleared next,
        // and the analytics user is logged out last.
        session.logout();
        syncHelper.reset();
        CitrusHelper.signOut(context);
        CookieManager.getInstance().removeAllCookie();
        TOWalletManager.getInstance().clearWallet();
        ReferralInfoManager.getInstance().clearCache();
        AnalyticsHelper.logoutUser(context, startAppAgain);

        if(GlobalApplication.isActive()) {
            Intent homeIntent = new Intent(context, MainActivity.class);

            // When the caller is MainActivity, it is finished and then started again at once. Any
            // other active screen gets a broadcast asking for a restart instead.
            if(context instanceof MainActivity){
                ((MainActivity) context).finish(); //finish MainActivity (which is current)
                context.startActivity(homeIntent);
            }else{
                broadcastLogout(context, true);
            }
        } else {
            //Application is falling to background or the activity cannot respond now.
            broadcastLogout(context, false);
        }
    }

    private static void broadcastLogout(Context context, boolean startAppAgain){
        // Sent through LocalBroadcastManager, so only receivers inside this process that listen
        // for MainActivity's logout action get it.
        Intent intent = new Intent();
        intent.setAction(MainActivity.logoutAction);
        intent.putExtra(MainActivity.startAppAgainExtra, startAppAgain);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static int getScreenWidth(Context context) {
        // The context must be an Activity, because it is cast to one to reach the window manager.
        // getScreenHeight has the same requirement.
        return ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        return ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // platform does not define it.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static List<String> copyList(List<String> list) {
        // A shallow copy: the strings are shared, and later changes to either list do not affect
        // the other.
        List<String> list1 = new ArrayList<>();
        list1.addAll(list);
        return list1;
    }

    public static JSONArray toJsonArray(List<String> list) {
        // Keeps list order in the JSON array.
        JSONArray jsonArray = new JSONArray();
        for(String s : list) {
            jsonArray.put(s);
        }
        return jsonArray;
    }

    // Network types

    private static final int NETWORK_WIFI = -2;
    /**
     * Both sentinels are negative so they do not collide with the mobile subtype codes
     * getNetworkType also returns.
     */
    private static final int NETWORK_NONE = -1;

    /**
     * Returns NETWORK_WIFI on connected Wi-Fi and the TelephonyManager subtype on connected mobile
     * data. Every other case returns NETWORK_NONE.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return NETWORK_WIFI;
            if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is a TelephonyManager NETWORK_TYPE_* code, which getNetworkTypeName
                // groups into a generation.
                return info.getSubtype();
            }
            // Connected networks other than Wi-Fi and mobile also report NETWORK_NONE.
            return NETWORK_NONE;
        } else {
            return NETWORK_NONE;
        }
    }

    public static String getNetworkTypeName(Context context) {
        String networkType = "NA";
        // For example, an HSPA subtype gives "3G". Subtypes not listed, including newer ones, fall
        // to "NA".
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                networkType = "WIFI";
                break;
            case NETWORK_NONE:
                networkType = "NA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE: //2G
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: //3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE: //4G
                networkType = "4G";
                break;
            default:
                networkType = "NA";
        }
        return networkType;
    }

    /**
     * A non-breaking space keeps the words on either side on one line.
     */
    public static String getNonBreakingSpace() { return "\u00A0"; }

    public static void clearDirectory(Context context, String categoryImageDirPath) {
        // getOrCreateDir can create the directory just before it is removed. Only direct children
        // are deleted, so a non-empty subdirectory stays, and then the directory delete does not
        // succeed.
        File categoryImageDir = FileUtils.getOrCreateDir(context, categoryImageDirPath);
        if(categoryImageDir != null) {
            String[] children = categoryImageDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(categoryImageDir, children[i]).delete();
            }
            categoryImageDir.delete();
        }
    }

    /**
     * Cycles an index through 0..arrayLength-1 and keeps it in the view's tag. With length 3 the
     * calls return 0, 1, 2, 0. The tag must be an Integer or null, and arrayLength must be above
     * 0, or the modulo throws.
     */
    public static int nextTagIndex(View view, int arrayLength) {
        if(view.getTag() == null) {
            view.setTag(0);
            return 0;
        }
        int newIndex = (((int)view.getTag()) + 1) % arrayLength;
        view.setTag(newIndex);
        return newIndex;
    }

    /**
     * Reorders the comma-separated sort labels from settings so the current named filter's sort
     * comes first. Labels that fromLabel does not recognise, and any duplicate of the first sort,
     * are dropped. For example, labels A,B,C with B current give B's string form, then A, then C.
     * If any of these lookups throws NullPointerException, the settings string is returned
     * unchanged.
     */
    public static String getSortFilterString() {

        String sortNamedFilter = SettingsManager.getInstance().getAggrRestSort();

        try {
            // Display the respective sort by with "sortBy" order first
            String[] tempAggRestSort = sortNamedFilter.split(",");
            List<Restaurant.SortBy> aggrRestSort = new ArrayList<>();
            List<String> tempSortForDisplay = new ArrayList<>();

            //add the sortBy of current named filter first
            aggrRestSort.add(Filter.getNamedFilterValue().getSortBy());
            tempSortForDisplay.add(Filter.getNamedFilterValue().getSortBy().toString());
            for (String item : tempAggRestSort) {
                // The match is tested on the untrimmed label, while the trimmed label is stored;
                // the display list keeps the label exactly as written.
                if(!(Restaurant.SortBy.fromLabel(item) == null) && !Restaurant.SortBy.fromLabel(item).equals(Filter.getNamedFilterValue().getSortBy()))
                {
                    aggrRestSort.add(Restaurant.SortBy.fromLabel(item.trim()));
                    tempSortForDisplay.add(item);
                }
            }
            sortNamedFilter = StringUtils.join(tempSortForDisplay, ",");
        } catch (NullPointerException e) {

        }
        return sortNamedFilter;
    }

    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the screen's horizontal physical dpi over the 160 dpi baseline, not by the
        // logical density. For example, 10 dp at 320 xdpi gives round(10 × 2.0) = 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static String replaceCommas(String value) {
        // Each comma becomes three spaces, so "a,b" gives "a   b".
        return value.replace(",", "   ");
    }

    /**
     * Always returns a two-slot array, and a slot stays null when its part is missing or blank.
     * "x, " gives ["x", null], and "a,b,c" gives ["a", "b"] with later parts ignored. A null input
     * gives [null, null].
     */
    public static String[] splitCommaPair(String value) {
        String[] temp = new String[2];
        if(value != null) {
            String[] temp1 = value.split(",");
            if(temp1[0] != null && temp1[0].trim().length() > 0) {
                temp[0] = temp1[0];
            }
            if(temp1.length > 1) {
                if(temp1[1] != null && temp1[1].trim().length() > 0) {
                    temp[1] = temp1[1];
                }
            }
        }
        return temp;
    }

    public static String formatDateLowercase(long millis) {
        Date date = new Date(millis);
        // Uses an English AM/PM marker and lowers the whole result, so 9:30 PM becomes "9:30 pm".
        String result = new SimpleDateFormat(getTimePattern(date), Locale.ENGLISH).format(date).toLowerCase(Locale.ENGLISH);
        return result;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static long daysToMillis(int days) {
        // The 24L literal makes the sum long arithmetic. 30 days is 2,592,000,000 ms, which would
        // overflow an int.
        return days * 24L * 60 * 60 * 1000;
    }

    public static boolean isWholeHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Checks only the minute field, so 10:00:45 still counts as a whole hour.
        return calendar.get(Calendar.MINUTE) == 0;
    }

    public static boolean isHourAtLeastTen(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.HOUR is the 12-hour field (0–11), so this is true only at 10 and 11 o'clock, AM
        // or PM. Noon reads as 0.
        return calendar.get(Calendar.HOUR) >= 10;
    }

    public static String getTimePattern(Date date) {
        // Drops minutes on the hour. For example, 9:00 uses "h a" and shows "9 AM", while 10:15
        // uses "hh:mm a" and shows "10:15 AM".
        return isWholeHour(date) ?
                (isHourAtLeastTen(date) ? "hh a" : "h a") :
                (isHourAtLeastTen(date) ? "hh:mm a" : "h:mm a");
    }

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when no drawable with that name exists in this package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getResourceSuffix(Context context, int resourceId) {
        TypedValue typedValue = new TypedValue();
        try {
            // Resolves references through to the final value. Only a string value yields a suffix,
            // namely its last four characters, such as ".png" for a file path. Anything else, or a
            // missing resource, returns "".
            context.getResources().getValue(resourceId, typedValue, true);
            if(typedValue.string != null) {
                String value = typedValue.string.toString();
                return (value.substring(value.length() - 4));
            }
        } catch(Resources.NotFoundException ignored) {}
        return "";
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canPostNotifications(Context context) {
        if(isSdkAtLeast(19)) {
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int uid = context.getApplicationInfo().uid;
        String packageName = context.getApplicationContext().getPackageName();
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are not part of the public SDK, so they are
            // reached by reflection.
            Class<?> appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsManagerClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field field = appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument given to get is ignored.
            Integer value = (Integer) field.get(Integer.class);
            // true whenever the op mode is anything other than allowed
            return ((Integer) method.invoke(appOpsManager, value, Integer.valueOf
                    (uid), packageName)).intValue() != AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any of the caught reflection failures logs its stack trace and falls through to false.
        return false;
    }
}
