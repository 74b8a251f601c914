/*
 * Persists small values in one private SharedPreferences file named by PREF: objects as Gson JSON
 * strings, plus int, boolean, String and long values under caller-chosen keys. Each method opens
 * that file through the given Context, and the writers call commit, so the value is on disk when
 * the method returns. Readers return a fixed sentinel for an absent key rather than throwing, and
 * the make methods seed a key with that same default only if it does not exist yet. A key should
 * be read with the type it was written with, because SharedPreferences throws ClassCastException
 * on a type mismatch.
 */
package com.galtelio.swingbyswing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Prefs {

    public static final String PREF = "prefs_qpq";

    /**
     * Key names shared by callers; DEVICE_TOKEN is one key in the PREF file and is wiped by
     * clearSharedPref like any other.
     */
    public interface PrefsName {
        public static final String DEVICE_TOKEN = "device_token";
    }

    public static void storeTemplates(Context context, Object object,
                                      String prefId) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spObj.edit();
        try {
            // Gson turns the object into JSON, so the same Class must be passed to loadFavorites
            // to read it back; if conversion throws, commit is never reached and the previously
            // stored value stays in place.
            String json = new Gson().toJson(object);
            editor.putString(prefId, json);
            editor.commit();
        } catch (Exception ex) {
            // If an error occurs in conversion or storing, just print it.
            ex.printStackTrace();
        }
    }

    /**
     * Returns null in two cases, when the key is absent or when Gson cannot parse the stored JSON
     * into clsName; callers must cast the Object result.
     */
    public static <T> Object loadFavorites(Context context, String prefId,
                                           Class<T> clsName) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);
        if (spObj.contains(prefId)) {
            String str = spObj.getString(prefId, null);
            Object object = null;

            try {
                object = new Gson().fromJson(str, clsName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return object;
        }

        return null;
    }

    public static int getPref(Context context, String key) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);

        // -999 is the absent-key sentinel here, while getIntegerPref returns -1 in the same
        // situation even though both read ints.
        if (spObj.contains(key))
            return spObj.getInt(key, -999);

        return -999;
    }

    public static void setPref(Context context, String key, int value) {
        SharedPreferences spObj = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spObj.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // for Boolean
    ///////////////////////////////////////////////////////////////////////////
    public static void makeBooleanPref(Context context, String key) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);

        // Seeding only when absent keeps an existing true value; getBooleanPref already returns
        // false for a missing key.
        if (!spObj.contains(key)) {
            // If pref does not exist
            SharedPreferences.Editor editor = spObj.edit();
            editor.putBoolean(key, false);
            editor.commit();
        }
    }

    public static boolean getBooleanPref(Context ctx, String key) {
        SharedPreferences spObj = ctx.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);
        return spObj.getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences spObj = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spObj.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // for String
    ///////////////////////////////////////////////////////////////////////////
    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences spObj = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spObj.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Argument order is key then context, the reverse of the other accessors; a missing key yields
     * the empty string rather than null.
     */
    public static String getStringPref(String key, Context context) {
        SharedPreferences spObj = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return spObj.getString(key, "");
    }

    ///////////////////////////////////////////////////////////////////////////
    // for Long
    ///////////////////////////////////////////////////////////////////////////
    public static void makeLongPref(Context context, String key) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);

        if (!spObj.contains(key)) {
            // If pref does not exist
            SharedPreferences.Editor editor = spObj.edit();
            // Seeds -999, the same sentinel getLongPref returns for a missing key, so callers
            // cannot tell a seeded key from an absent one.
            editor.putLong(key, -999);
            editor.commit();
        }
    }

    public static long getLongPref(Context context, String key) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);
        if (spObj.contains(key)) {
            return spObj.getLong(key, -999);
        }
        return -999;
    }

    public static void setLongPref(Context context, String key, long value) {
        SharedPreferences spObj = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spObj.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // for Integer
    ///////////////////////////////////////////////////////////////////////////
    public static int getIntegerPref(Context context, String key) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);
        if (spObj.contains(key)) {
            return spObj.getInt(key, -1);
        }
        return -1;
    }

    public static void setIntegerPref(Context context, String key, int value) {
        SharedPreferences spObj = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spObj.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Removes only prefId; other keys in PREF survive, unlike clearSharedPref, which empties the
     * whole file.
     */
    public static void clearTemplates(Context context, String prefId) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);
        if (spObj.contains(prefId)) {
            SharedPreferences.Editor editor = spObj.edit();
            editor.remove(prefId);
            editor.commit();
        }
    }

    public static void clearSharedPref(Context context) {
        SharedPreferences spObj = context.getSharedPreferences(
                PREF, Context.MODE_PRIVATE);

        if (spObj != null) {
            SharedPreferences.Editor editor = spObj.edit();
            // clear wipes every key in PREF, including stored JSON objects and DEVICE_TOKEN.
            editor.clear();
            editor.commit();
        }
    }
}
