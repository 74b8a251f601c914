/*
 * Sets up app-wide state when the process starts and offers static helpers used across screens.
 * onCreate keeps this instance in a static field, opens a preferences file named after the app,
 * initializes Hawk storage and writes the service endpoints into it and into BaseActivity. Hawk
 * must be initialized before any Hawk.get or Hawk.put. The helpers manage one shared progress
 * dialog, check email syntax, and turn "yyyy-MM-dd" strings into display forms. On a parse error
 * they print the stack trace and return null, or 0 for the numeric ones.
 */
package com.dalmelin.Application;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.multidex.MultiDexApplication;

import com.dalmelin.R;
import com.orhanobut.hawk.Hawk;
import com.galtelio.swingbyswing.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppController extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns the running Application once the process has
     * started.
     */
    private static AppController mAppController;
    public static String appname = "";

    private static Dialog dialogspinner;
    public SharedPreferences file;
    private static ProgressDialog mProgressDialog;

    @Override
    public void onCreate() {
        super.onCreate();

        mAppController = this;


        // The app name from resources is the SharedPreferences file name; mode 0 is
        // Context.MODE_PRIVATE.
        appname = getResources().getString(R.string.app_name);
        file = mAppController.getSharedPreferences(appname, 0);

        // Must run before the puts below and before isHeaderShadowVisible, since Hawk reads and
        // writes through this initialized store.
        Hawk.init(mAppController)
                .build();

        // Written on every launch, so any values stored under these keys earlier are replaced at
        // startup.
        Hawk.put("WEB_URL", "https://staging.eventhub.example/");
        Hawk.put("API_BASE_URL", "https://staging.eventhub.example/api/");

        BaseActivity.setBaseUrl("https://staging.eventhub.example/api/");
        BaseActivity.setAppTier("PREMIUM_PLUS");

    }

    public static AppController getInstance() {
        if (mAppController == null)
            mAppController = new AppController();
        return mAppController;
    }

    public boolean isHeaderShadowVisible() {
        // Returns false when "headerShadow" has never been stored.
        return Hawk.get("headerShadow", false);
    }

    /**
     * Any dialog already showing is dismissed before a new one replaces it, so only one is
     * referenced at a time and DialogStop closes the latest. The dialog is indeterminate and
     * cannot be cancelled, so it stays up until DialogStop is called.
     */
    public static void DialogStart(Context context) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = ProgressDialog.show(new ContextThemeWrapper(context, R.style.ProgressBarTheme),
                    "", context.getString(R.string.please_wait_text), true, false);
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog = ProgressDialog.show(new ContextThemeWrapper(context, R.style.ProgressBarTheme),
                    "", context.getString(R.string.please_wait_text), true, false);
            mProgressDialog.setCancelable(false);
        }
    }

    public static void DialogStop() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Null or empty input returns false before the pattern runs, so no matcher is built on null.
     */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getDate(String pickDate) {
        String convertedDate = null;

        try {
            // The output pattern has no Locale, so the full month name follows the device's
            // default locale.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            convertedDate = new SimpleDateFormat("MMMM dd, yyyy").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static Date filterDate(String pickDate) {
        Date convertedDate = null;

        try {
            // Expects an abbreviated English month, as in "Mar 05, ...", because of Locale.US;
            // returns null when the text does not fit.
            convertedDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(pickDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static Date filterDateOrigional(String pickDate) {
        Date convertedDate = null;

        try {
            convertedDate = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static String convertDate(String pickDate) {
        String convertedDate = null;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            // Produces the full weekday name, two-digit day, abbreviated month and year, in the
            // default locale.
            convertedDate = new SimpleDateFormat("EEEE dd MMM yyyy").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static int getCalDay(String pickDate) {
        int convertedDate = 0;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            // Formatting to "dd" and parsing back yields 1 to 31; a parse failure leaves 0, which
            // callers can tell apart from a real day.
            convertedDate = Integer.parseInt(new SimpleDateFormat("dd").format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static int getCalMonth(String pickDate) {
        int convertedDate = 0;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            // Gives the month as 1 to 12, not Calendar's 0-based month; 0 means the input did not
            // parse.
            convertedDate = Integer.parseInt(new SimpleDateFormat("MM").format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static int getCalYear(String pickDate) {
        int convertedDate = 0;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            convertedDate = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static String getConvertedMonth(String month) {
        String finalMonth = month;
        // Pads single-digit months, so "3" becomes "03" and "12" is returned unchanged; an empty
        // string is returned as is.
        if (month.length() == 1) {
            finalMonth = "0" + month;
        }
        return finalMonth;
    }

    public static String getListDay(String pickDate) {
        String convertedDate = null;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            // Returns the short weekday name, such as "Mon" in English, for list rows.
            convertedDate = new SimpleDateFormat("EEE").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static String getListDate(String pickDate) {
        String convertedDate = null;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            convertedDate = new SimpleDateFormat("dd").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static void changeStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and the system-bar-background flag set for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.toolbar_background));

        }
    }

    public static String getMonth(String pickDate) {
        String convertedDate = null;

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
            convertedDate = new SimpleDateFormat("MMM").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    public static String getDateAndTime(String pickDate) {
        String convertedDate = null;

        try {
            // Input uses a 12-hour hour with no leading zero and an AM/PM marker read in
            // Locale.US; output pads the hour to two digits.
            Date date = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US).parse(pickDate);
            convertedDate = new SimpleDateFormat("EEEE, MMMM dd, yyyy hh:mm aa").format(date);
            // Lowercases the marker, so "07:30 PM" becomes "07:30 pm".
            convertedDate=convertedDate.replace("AM","am");
            convertedDate=convertedDate.replace("PM","pm");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }
}
