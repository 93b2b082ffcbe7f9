package com.fast.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the phone's part for the tests and the start: installs apps in Robolectric's package
 * manager, waits for the loaders and reads the rows that a list shows.
 */
public class Phone {

    /** Installs a launchable app; uid below 10000 makes it a system app. */
    public static void install(String packageName, String label, boolean internet, int uid, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.enabled = enabled;
        // Null permissions means the app requests no INTERNET.
        info.requestedPermissions = internet ? new String[]{"android.permission.INTERNET"} : null;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // Setting the alpha bits keeps the icon opaque whatever the hash, and each package gets
        // its own colour.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        // For example com.whatsapp gets the launcher activity com.whatsapp.Main.
        addLauncher(packageName, packageName + ".Main");
    }

    /** Adds a launcher activity to an installed app. */
    public static void addLauncher(String packageName, String activity) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Does nothing if the activity is already present, so a second call for the same component
        // adds no copy.
        packageManager.addActivityIfNotPresent(main);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Runs the main looper until the condition holds or 5 s have passed, the loaders' threads
     * going on meanwhile; the caller then checks what it waited for.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of about 10 ms make the 5 s limit. A timeout just returns, and the caller's
        // assert reports it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives the loaders' background threads time to finish.
            Thread.sleep(10);
        }
    }

    /** Each row's texts as shown, joined by "|". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // Drops the leading "|". A row without any TextView leaves the builder empty, and
            // substring(1) then throws.
            rows.add(row.substring(1));
        }
        return rows;
    }

    private static void collect(View view, StringBuilder row) {
        if (view instanceof TextView) {
            // Empty texts still add a "|", so "WhatsApp||0" has an empty middle text.
            row.append('|').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
