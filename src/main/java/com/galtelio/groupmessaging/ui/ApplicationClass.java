/*
 * Application subclass that keeps a static reference to itself on creation and initializes Hawk
 * storage for the app.
 */
package com.galtelio.groupmessaging.ui;

import androidx.multidex.MultiDexApplication;

import com.orhanobut.hawk.Hawk;

public class ApplicationClass extends MultiDexApplication {

    private static ApplicationClass mInstance;

    public static ApplicationClass getInstance() {
        return mInstance;
    }

    public static void setInstance(ApplicationClass mInstance) {
        ApplicationClass.mInstance = mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, getInstance returns null.
        setInstance(this);

        // Hawk must be initialized here before any code reads or writes through it.
        Hawk.init(this).build();

    }

}
