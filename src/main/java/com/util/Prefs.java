/*
 * Wraps one private SharedPreferences file, named by PREF, with typed helpers for ints, longs,
 * booleans, strings and Gson-serialized objects. Every write uses commit(), so the value is
 * persisted before the setter returns. Readers report a missing key with sentinels: -999 for
 * getPref and getLongPref, -1 for getIntegerPref, false for booleans, an empty string for strings
 * and null for objects. The make* helpers seed a key only when it is absent, so repeated calls
 * never overwrite a stored value.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Prefs {
    /**
     * All helpers share this single file name, and clearSharedPref wipes every key in it.
     */
    public static final String PREF = "prefs_qpq";

    /**
     * Serializes any object to JSON with Gson and stores it as a string under preferKey. If
     * serialization throws, the error is logged and nothing is written.
     */
    public static void storeTemplates(Context context, Object favorites, String preferKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();

        try {
            String jsonFavorites = gson.toJson(favorites);

            editor.putString(preferKey, jsonFavorites);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON stored under preferName into classType. Returns null when the key is missing
     * or parsing fails. The result is typed Object, so callers must cast it.
     */
    public static <T> Object loadFavorites(Context context, String preferName, Class<T> classType) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (settings.contains(preferName)) {
            String jsonFavorites = settings.getString(preferName, null);
            Gson gson = new Gson();

            try {
                return gson.fromJson(jsonFavorites, classType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * A stored value of -999 cannot be told apart from a missing key, because both return -999.
     */
    public static int getPref(Context context, String preferKey) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (settings.contains(preferKey)) {
            return settings.getInt(preferKey, -999);
        }

        return -999;
    }

    public static void setPref(Context context, String preferKey, int preferValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(preferKey, preferValue);
        editor.commit();
    }

    /**
     * Seeds false only if the key is absent, so an existing true is left untouched.
     */
    public static void makeBooleanPref(Context context, String preferKey) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (!settings.contains(preferKey)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(preferKey, false);
            editor.commit();
        }
    }

    public static boolean getBooleanPref(Context context, String preferKey) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        // A missing key reads as false, the same value makeBooleanPref seeds.
        return settings.getBoolean(preferKey, false);
    }

    public static void setBooleanPref(Context context, String preferKey, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(preferKey, value);
        editor.commit();
    }

    public static void setStringPref(Context context, String preferKey, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putString(preferKey, value);
        editor.commit();
    }

    /**
     * Arguments are key then context, the reverse of the other helpers. A missing key reads as an
     * empty string.
     */
    public static String getStringPref(String preferKey, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return settings.getString(preferKey, "");
    }

    /**
     * Seeds -999L, the same sentinel getLongPref returns for a missing key, so a seeded key and a
     * missing key read alike.
     */
    public static void makeLongPref(Context context, String preferKey) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (!settings.contains(preferKey)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(preferKey, -999L);
            editor.commit();
        }
    }

    public static long getLongPref(Context context, String preferKey) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (settings.contains(preferKey)) {
            return settings.getLong(preferKey, -999L);
        }

        return -999L;
    }

    public static void setLongPref(Context context, String preferKey, long preferValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(preferKey, preferValue);
        editor.commit();
    }

    /**
     * Reads the same int storage as getPref but uses -1 as its missing-key sentinel, so the two
     * readers disagree for an absent key.
     */
    public static int getIntegerPref(Context context, String preferKey) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (settings.contains(preferKey)) {
            return settings.getInt(preferKey, -1);
        }

        return -1;
    }

    public static void setIntegerPref(Context context, String preferKey, int preferValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(preferKey, preferValue);
        editor.commit();
    }

    /**
     * Removes one key; nothing is committed when the key is already absent.
     */
    public static void clearTemplates(Context context, String preferName) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (settings.contains(preferName)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(preferName);
            editor.commit();
        }
    }

    /**
     * Erases every key in the PREF file, including keys written outside these helpers.
     */
    public static void clearSharedPref(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);

        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Key names for this file. DEVICE_TOKEN uses the same string that Utils uses as a Hawk key,
     * but the two stores are separate.
     */
    public static interface PrefsName {
        String DEVICE_TOKEN = "device_token";
    }
}
