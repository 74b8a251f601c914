/*
 * Reads and writes app settings in the single private SharedPreferences file named by PREF,
 * opening it afresh on each call and saving with synchronous commit. Objects go in as Gson JSON
 * strings through storeTemplates and come back through loadFavorites; primitive values use paired
 * getters and setters, where each getter returns a fixed fallback for a missing key. The make
 * methods seed a default only when the key is absent, and the clear methods remove one key or
 * every key.
 */
package com.galtelio.personalvideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

public class Prefs {
    public static final String PREF = "prefs_qpq";

    public interface PrefsName {
        /**
         * Key under which a device token string is kept.
         */
        String DEVICE_TOKEN = "device_token";
    }

    /**
     * Serializes data with Gson and stores the JSON under key, replacing any earlier value; a
     * serialization failure is printed and nothing is saved.
     */
    public static void storeTemplates(Context context, Object data, String key) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREF, 0).edit();
        try {
            prefsEditor.putString(key, new Gson().toJson(data));
            prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing or the stored text cannot be parsed as classOfT; the
     * result is typed Object, so callers cast it.
     */
    public static <T> Object loadFavorites(Context context, String key, Class<T> classOfT) {
        SharedPreferences pref = context.getSharedPreferences(PREF, 0);
        if (pref.contains(key)) {
            String jsonFavorites = pref.getString(key, null);
            try {
                return new Gson().fromJson(jsonFavorites, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A missing key reads as -999, whereas getIntegerPref reads a missing int key as -1; a key
     * stored with another type makes getInt throw ClassCastException.
     */
    public static int getPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF, 0);
        if (sp.contains(key)) {
            return sp.getInt(key, -999);
        }
        return -999;
    }

    public static void setPref(Context context, String key, int pos) {
        Editor prefsEditor = context.getSharedPreferences(PREF, 0).edit();
        prefsEditor.putInt(key, pos);
        prefsEditor.commit();
    }

    /**
     * Writes false only if the key is absent, so a value already set survives repeated calls.
     */
    public static void makeBooleanPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF, 0);
        if (!sp.contains(key)) {
            Editor prefsEditor = sp.edit();
            prefsEditor.putBoolean(key, false);
            prefsEditor.commit();
        }
    }

    public static boolean getBooleanPref(Context context, String key) {
        return context.getSharedPreferences(PREF, 0).getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean pos) {
        Editor prefsEditor = context.getSharedPreferences(PREF, 0).edit();
        prefsEditor.putBoolean(key, pos);
        prefsEditor.commit();
    }

    public static void setStringPref(Context context, String key, String value) {
        Editor prefsEditor = context.getSharedPreferences(PREF, 0).edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Takes key before context, the reverse of the other methods; a missing key reads as an empty
     * string.
     */
    public static String getStringPref(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF, 0);
        return sp.getString(key, "");
    }

    /**
     * Seeds -999, the same value getLongPref returns for a missing key, so a seeded key and an
     * absent one read the same.
     */
    public static void makeLongPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF, 0);
        if (!sp.contains(key)) {
            Editor prefsEditor = sp.edit();
            prefsEditor.putLong(key, -999);
            prefsEditor.commit();
        }
    }

    public static long getLongPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF, 0);
        return sp.contains(key) ? sp.getLong(key, -999) : -999;
    }

    public static void setLongPref(Context context, String key, long value) {
        Editor prefsEditor = context.getSharedPreferences(PREF, 0).edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    public static int getIntegerPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF, 0);
        return sp.contains(key) ? sp.getInt(key, -1) : -1;
    }

    public static void setIntegerPref(Context context, String key, int value) {
        Editor prefsEditor = context.getSharedPreferences(PREF, 0).edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Removes only this key, and commits only when it exists.
     */
    public static void clearTemplates(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF, 0);
        if (pref.contains(key)) {
            Editor prefsEditor = pref.edit();
            prefsEditor.remove(key);
            prefsEditor.commit();
        }
    }

    /**
     * Clears every key in the file, including the device token and any stored JSON objects.
     */
    public static void clearSharedPref(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, 0);
        if (prefs != null) {
            Editor prefsEditor = prefs.edit();
            prefsEditor.clear();
            prefsEditor.commit();
        }
    }
}
