package com.belrebex.component;

import android.app.Application;
import android.content.Context;

/**
 * The application class: its static accessors hand the process-wide context to the code.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static MyApplication a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
