/*
 * Wraps a single private SharedPreferences file so callers can read and write typed values by key
 * without handling editors themselves. Objects are stored as Gson JSON strings and read back by
 * class type, while ints, longs, booleans and strings use the native typed accessors. Each write
 * calls commit, which saves synchronously on the calling thread. Missing keys read back as fixed
 * defaults: -999 or -1 for numbers, false for booleans and an empty string for strings.
 */
package com.galtelio.vod.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Prefs {

    /**
     * Every method here opens this same file name, so values from all the setters share one key
     * space, and clearSharedPref wipes all of them.
     */
    public static final String PREF = "prefs_qpq";

    /**
     * Serializes the object to JSON with Gson and stores it as a string under prefName. If
     * serialization throws, the stack trace is printed and nothing is written.
     */
    public static void storeTemplates(Context context, Object object, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(object);
            editor.putString(prefName, json);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null both when the key is absent and when the stored JSON cannot be parsed into
     * classType. The result is typed as Object, so callers must cast it.
     */
    public static <T> Object loadFavorites(Context context, String prefName, Class<T> classType) {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        Object templates;
        if (pref.contains(prefName)) {
            String json = pref.getString(prefName, null);
            try {
                Gson gson = new Gson();
                templates = gson.fromJson(json, classType);
                return templates;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns -999 when the key is absent, so a stored value of -999 cannot be told apart from a
     * missing one.
     */
    public static int getPref(Context context, String pref) {
        SharedPreferences mPreffs;
        int result = -999;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (mPreffs.contains(pref)) {
            result = mPreffs.getInt(pref, result);
        } else {
            result = -999;
        }
        return result;
    }

    public static void setPref(Context context, String pref, int value) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = mPreffs.edit();

        ed.putInt(pref, value);
        ed.commit();
    }

    /**
     * Writes false only if the key is absent, so an existing value is never overwritten. A later
     * getBooleanPref returns false either way.
     */
    public static void makeBooleanPref(Context context, String pref) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (!mPreffs.contains(pref)) {
            SharedPreferences.Editor ed = mPreffs.edit();
            ed.putBoolean(pref, false);
            ed.commit();
        }
    }

    public static boolean getBooleanPref(Context context, String pref) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getBoolean(pref, false);
    }

    public static void setBooleanPref(Context context, String pref, boolean isavailable) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = mPreffs.edit();

        ed.putBoolean(pref, isavailable);
        ed.commit();
    }

    public static void setStringPref(Context context, String pref, String value) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPreffs.edit();
        ed.putString(pref, value);
        ed.commit();
    }

    /**
     * Takes the key before the context, unlike the other accessors, and returns an empty string
     * for a missing key.
     */
    public static String getStringPref(String pref, Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getString(pref, "");
    }

    /**
     * Seeds the key with -999, the same value getLongPref returns for a missing key, so seeded and
     * missing keys read back alike.
     */
    public static void makeLongPref(Context context, String pref) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (!mPreffs.contains(pref)) {
            SharedPreferences.Editor ed = mPreffs.edit();
            ed.putLong(pref, -999);
            ed.commit();
        }

    }

    public static long getLongPref(Context context, String pref) {
        SharedPreferences mPreffs;
        long result = -999;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (mPreffs.contains(pref)) {
            result = mPreffs.getLong(pref, result);
        } else {
            result = -999;
        }

        return result;
    }


    public static void setLongPref(Context context, String pref, long value) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPreffs.edit();

        ed.putLong(pref, value);
        ed.commit();
    }

    /**
     * Reads the same int keys as getPref but falls back to -1 instead of -999. For example, an
     * unset key gives -1 here and -999 there.
     */
    public static int getIntegerPref(Context context, String pref) {

        SharedPreferences mPreffs;
        int result = -1;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (mPreffs.contains(pref)) {
            result = mPreffs.getInt(pref, result);
        } else {
            result = -1;
        }

        return result;
    }

    public static void setIntegerPref(Context context, String pref, int value) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = mPreffs.edit();

        ed.putInt(pref, value);
        ed.commit();
    }

    /**
     * Removes a single key, such as an object saved by storeTemplates, and does nothing if the key
     * is absent.
     */
    public static void clearTemplates(Context context, String pref) {
        SharedPreferences mPreffs;

        mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (mPreffs.contains(pref)) {
            SharedPreferences.Editor ed = mPreffs.edit();
            ed.remove(pref);
            ed.commit();
        }
    }


    /**
     * Removes every key in the shared file, including those written by all the setters above.
     */
    public static void clearSharedPref(Context context) {
        SharedPreferences mPreffs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (mPreffs != null) {
            SharedPreferences.Editor ed = mPreffs.edit();
            ed.clear();
            ed.commit();
        }
    }


    /**
     * Holds key names meant to be passed as the pref argument of these methods.
     */
    public interface PrefsName {
        String DEVICE_TOKEN = "device_token";

    }
}
