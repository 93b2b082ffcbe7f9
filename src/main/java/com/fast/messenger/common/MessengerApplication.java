/*
 * Initializes Realm when the process starts, before any database code runs.
 */
package com.fast.messenger.common;

import android.app.Application;

import io.realm.Realm;

public class MessengerApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
