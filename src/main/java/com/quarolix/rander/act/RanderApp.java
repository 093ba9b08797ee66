/*
 * Keeps the Application in a static field for code that needs a Context.
 */
package com.quarolix.rander.act;

import android.app.Application;

public class RanderApp extends Application {

    public static RanderApp instance;

    @Override public void onCreate() {
        super.onCreate();
        instance = this;

    }
}
