/*
 * Reacts to package added, changed, removed and fully removed broadcasts by showing a short toast
 * naming the event. It also passes the intent's data string and action to LogUtils.d, whose body
 * is empty. No branch touches the database.
 */
package com.fast.messenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fast.messenger.util.LogUtils;

public class AppStatusBroadcastReceiver extends BroadcastReceiver  {
    private static final String TAG = AppStatusBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The checks are separate ifs rather than else-ifs. Since an intent carries one action, at
        // most one branch runs.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            LogUtils.d(TAG, "Intent data: " + intent.getDataString());
            LogUtils.d(TAG, "Action: " + intent.getAction());
            Toast.makeText(context, "Added Event", Toast.LENGTH_SHORT).show();

        }

        if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
            Toast.makeText(context, "Changed Event", Toast.LENGTH_SHORT).show();
            LogUtils.d(TAG, "Intent data: " + intent.getDataString());
            LogUtils.d(TAG, "Action: " + intent.getAction());
        }


        // ACTION_PACKAGE_REMOVED is also sent while a package is being replaced by an update. No
        // extra is checked here, so that case shows the same toast.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Toast.makeText(context, "Removed Event", Toast.LENGTH_SHORT).show();
            LogUtils.d(TAG, "Intent data: " + intent.getDataString());
            LogUtils.d(TAG, "Action: " + intent.getAction());
        }


        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction())) {
            Toast.makeText(context, "Fully Removed Event", Toast.LENGTH_SHORT).show();
            LogUtils.d(TAG, "Intent data: " + intent.getDataString());
            LogUtils.d(TAG, "Action: " + intent.getAction());
        }

    }
}
