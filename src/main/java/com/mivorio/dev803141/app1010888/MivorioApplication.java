package com.mivorio.dev803141.app1010888;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;

    /**
     * The application's context, for code that has none of its own.
     */
    public static Context getAppContext() {
        // Null until the application's onCreate has run.
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
