package com.obveren.myutils.base;

import android.app.Application;

import com.tumblr.remember.Remember;

/**
 * Sets up Remember, then runs {@link #init()}, which the app overrides for its own start-up work.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Remember.init(this, getPackageName());
        init();
    }

    protected void init() {
    }
}
