/*
 * Static helpers that find installed apps and keep small flags and counters in one private
 * preferences file. The messenger scan checks each package in MESSAGE_APP_PACKAGES for a launch
 * intent. The potential-app scan walks every launcher activity, drops the listed messengers, this
 * app and system uids, and keeps apps requesting INTERNET. Both scans number their results from 0
 * and store each one through DBUtils as well as returning it. The ad checks and update methods
 * share two integer counter keys, and every preference accessor reopens the file itself, so no
 * setup call has to come first.
 */
package com.fast.messenger.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.fast.messenger.model.AppMessage;
import com.fast.messenger.model.PotentialAppMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    public static final boolean DEBUG = false;
    public static final boolean DEBUG_LOG = false;

    public static final String TEST_DEVICE_1 = "EF09D3B1B1C6B3BA5FCC5A7B6335C928";

    // messenger package should update when has a new messenger app
    public static final String[] MESSAGE_APP_PACKAGES = {
            "com.facebook.orca",                        //facebook messager
            "com.facebook.katana",                      //facebook
            "com.whatsapp",                             //whatsapp
            "com.google.android.talk",  //hangouts      //hangouts
            "com.twitter.android",                      //twitter
            "com.snapchat.android",                     //snapchat
            "com.viber.voip",                           //viber
            "com.skype.raider",                         //skype
            "jp.naver.line.android",                    //line
            "com.kakao.talk",                           //kakaotalk
            "com.tencent.mm",                           //wechat
            "com.sgiggle.production",                   //tango
            "org.telegram.messenger",                   //telegram
            "com.bbm",                                  //bbm
            "com.imo.android.imoim",                    //imo
            "com.vkontakte.android",                    //vk
            "kik.android",                              //kik
            "com.facebook.mlite",                       //facebook lite
            "com.bsb.hike",                             //hike
            "com.zing.zalo"                             //zalo
    };

    /**
     * Counts a package as present only when it has a launch intent, so an installed package with
     * no launcher activity gives false; any exception from the lookup is printed and also gives
     * false.
     */
    private static boolean isPackageExist(String app_package_name, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent intent = pm.getLaunchIntentForPackage(app_package_name);
            if (intent != null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Share preferences
    private static final String sharedPrefFile = "sharedPrefFile";
    /**
     * Reassigned by every preference accessor right before use, so it only holds the handle opened
     * last and no method depends on an earlier call having set it.
     */
    private static SharedPreferences mPreferences;

    //set first time launch app if isFirstTime == false, then after launch app again, this will be false.
    private static final String FIRST_TIME_LAUNCH_APP_KEY = "first_time_launch_key";
    public static void setFirstTimeLaunchApp(Context context, boolean isFirstTime) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean(FIRST_TIME_LAUNCH_APP_KEY, isFirstTime);
        preferencesEditor.apply();
    }
    public static boolean isFirstTimeLaunchApp(Context context) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        // An absent key reads as true, so each launch counts as the first until
        // setFirstTimeLaunchApp stores false.
        return mPreferences.getBoolean(FIRST_TIME_LAUNCH_APP_KEY, true);
    }

    //count open time of TransactionActivity
    private static final String TIME_LAUNCH_TRANSACTION_ACTIVITY_KEY = "time_launch_transaction_activity_key";
    /**
     * Callers pass the incremented count.
     */
    public static void setOpenTimeOfTransactionActivity(Context context, int open_time) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(TIME_LAUNCH_TRANSACTION_ACTIVITY_KEY, open_time);
        editor.apply();
    }
    public static int getOpenTimeOfTransactionActivity(Context context) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        // Reads 0 until a count has been stored; updateOpenTimeOfTransactionActivity and the
        // transaction ad check both build on this value.
        return mPreferences.getInt(TIME_LAUNCH_TRANSACTION_ACTIVITY_KEY, 0);
    }

    //count open time of AddAppActivity
    private static final String TIME_LAUNCH_ADD_APP_ACTIVITY_KEY = "time_launch_add_app_activity_key";
    /**
     * Callers pass the incremented count.
     */
    public static void setOpenTimeOfAddAppActivity(Context context, int open_time) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(TIME_LAUNCH_ADD_APP_ACTIVITY_KEY, open_time);
        editor.apply();
    }
    public static int getOpenTimeOfAddAppActivity(Context context) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        // Reads 0 until a count has been stored; the AddApp ad check treats that 0 as "no ads".
        return mPreferences.getInt(TIME_LAUNCH_ADD_APP_ACTIVITY_KEY, 0);
    }

    //set first time when load potential app message
    private static final String FIRST_TIME_LOAD_POTENTIAL_APP_MESSAGE = "first_time_load_potential_app_message_key";
    public static void setFirstTimeLoadPotentialAppMessage(Context context, boolean isFirstTime) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putBoolean(FIRST_TIME_LOAD_POTENTIAL_APP_MESSAGE, isFirstTime);
        preferencesEditor.apply();
    }
    public static boolean isFirstTimeLoadPotentialAppMessage(Context context) {
        mPreferences = context.getSharedPreferences(sharedPrefFile, context.MODE_PRIVATE);
        // Defaults to true like the launch flag, so loading counts as first until false is
        // written.
        return mPreferences.getBoolean(FIRST_TIME_LOAD_POTENTIAL_APP_MESSAGE, true);
    }

    // load initial list of installed messenger apps and store them in the DB
    public static List<AppMessage> getInitialListAppMessage(Context context) {
        List<AppMessage> appMessageList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        AppMessage appMessageEntity = null;
        CharSequence appName = null;
        // Ids come from this counter in MESSAGE_APP_PACKAGES order and advance only for apps
        // actually added, so if only whatsapp and telegram are installed they get ids 0 and 1.
        int i = 0;
        String status = "";
        long currentTime = 0;
        long numberUse = 0;
        for (String packageName : MESSAGE_APP_PACKAGES) {
            if (isPackageExist(packageName, context)) {
                try {
                    // If this lookup throws NameNotFoundException, the increment in the
                    // constructor call never runs, so the skipped app uses no id.
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
                    appName = packageManager.getApplicationLabel(ai);
                    appMessageEntity = new AppMessage(i++, appName.toString(), packageName, status, currentTime, numberUse);
                    appMessageList.add(appMessageEntity);
                    // Every call writes each installed messenger to the database as well as
                    // returning it, with an empty status and zero time and use count.
                    DBUtils.addNewAppMessageToDB(appMessageEntity);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return appMessageList;
    }

    // get current date
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();

        // HH is the 24-hour clock, so 13:05 and 01:05 give different text.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd' 'HH:mm");
        // Uses the device's default time zone, giving a two-digit year, month, day, a space, then
        // hour and minute.
        return sdf.format(c.getTime());
    }

    public static List<PotentialAppMessage> getPotentialAppMessageList(Context context) {
        List<PotentialAppMessage> potentialAppMessageList = new ArrayList<>();
        PotentialAppMessage potentialAppMessage = null;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = context.getPackageManager();
        // This returns one entry per launcher activity, so packages already seen are skipped.
        List<ResolveInfo> lst = pm.queryIntentActivities(mainIntent, 0);
        // Holds packages already handled; add returns false on a repeat, which the first check in
        // the loop uses to skip it.
        Set<String> seenPackages = new HashSet<>();
        int i = 0;
        PackageInfo packageInfo;
        String appName;
        String packageName;

        for (ResolveInfo resolveInfo : lst) {
            packageName = resolveInfo.activityInfo.packageName;
            if (packageName == null || !seenPackages.add(packageName)) {
                continue;
            }
            // Known messengers from MESSAGE_APP_PACKAGES and this app's own package never appear
            // in the result.
            if(Arrays.asList(MESSAGE_APP_PACKAGES).contains(packageName)) continue;
            if(packageName.equals(context.getPackageName())) continue;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                // Uids below Process.FIRST_APPLICATION_UID belong to system processes, so those
                // packages are dropped by the next check.
                int uid = packageInfo.applicationInfo.uid;
                //check is not default application
                if (uid < Process.FIRST_APPLICATION_UID) continue;
                String[] permissions = packageInfo.requestedPermissions;
                // requestedPermissions is null for a package that requests none, so this avoids
                // iterating null.
                if (permissions == null) continue;
                for (String perms : permissions) {
                    // Only apps requesting android.permission.INTERNET are kept; each kept app
                    // gets the next id from 0 and is stored through DBUtils.
                    if (Manifest.permission.INTERNET.equals(perms)) {
                        appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                        LogUtils.d("DevLog", "packageName = "+packageName);
                        // Create new App
                        potentialAppMessage = new PotentialAppMessage();
                        potentialAppMessage.setId(i++);
                        potentialAppMessage.setAppName(appName);
                        potentialAppMessage.setPackageName(packageName);
                        potentialAppMessageList.add(potentialAppMessage);
                        DBUtils.addPotentialAppMessageToDB(potentialAppMessage);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the query and this lookup is skipped without taking an
                // id.
                e.printStackTrace();
            }
        }
        return potentialAppMessageList;
    }

    /**
     * Any package the manager knows counts as installed, enabled or not and with or without a
     * launcher; only NameNotFoundException makes the result false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Returns ApplicationInfo.enabled, or false when the package is not found.
     */
    public static boolean isPackageEnabled(String packageName, PackageManager packageManager) {
        boolean isEnable = false;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            isEnable = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * Keys for intent extras carrying an app's name, package name and open count.
     */
    public static final String EXTRA_STRING_APPNAME = "appName";
    public static final String EXTRA_STRING_PACKAGENAME = "packageName";
    public static final String EXTRA_LONG_OPENTIMES = "openTimes";

    /**
     * setting when show ads into AddApp activity or not
     *
     * @param context
     * @return boolean
     */
    public static boolean isShowAdsInAddAppActivity(Context context) {
        // True when the stored count is a nonzero multiple of 5: counts 5, 10 and 15 show ads,
        // while 0 (nothing stored yet) and 7 do not.
        if (getOpenTimeOfAddAppActivity(context) != 0 && getOpenTimeOfAddAppActivity(context) % 5 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void updateOpenTimeOfAddAppActivity(Context context) {
        // A stored count above 10000 restarts at 0 before the increment, so 10000 becomes 10001
        // and 10001 becomes 1; the largest value ever stored is 10001.
        int current = getOpenTimeOfAddAppActivity(context);
        // keep this value from growing past ten thousand
        if (current > 10000) {
            current = 0;
        }
        Utils.setOpenTimeOfAddAppActivity(context, current+1);
    }

    /**
     * setting when show ads into TransactionActivity activity or not
     *
     * @param context
     * @return boolean
     */
    public static boolean isShowAdsInTransactionActivity(Context context) {
        // Same test with a step of 10: counts 10, 20 and 30 show ads, while 0 and 15 do not.
        if (getOpenTimeOfTransactionActivity(context) != 0 && getOpenTimeOfTransactionActivity(context) % 10 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void updateOpenTimeOfTransactionActivity(Context context) {
        // Resets like the AddApp counter: 10001 goes back to 1, so the next ad comes when the
        // count reaches 10 again.
        int current = getOpenTimeOfTransactionActivity(context);
        // keep this value from growing past ten thousand
        if (current > 10000) {
            current = 0;
        }
        Utils.setOpenTimeOfTransactionActivity(context, current+1);
    }

}
