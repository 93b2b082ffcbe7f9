/*
 * Drives Utils' preference counters and DBUtils' writes directly, without an activity, and reads
 * the Realm file back through static helpers that JobsTest also imports.
 */
package com.fast.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fast.messenger.model.AppMessage;
import com.fast.messenger.util.DBUtils;
import com.fast.messenger.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The counters that decide when an interstitial shows, and DBUtils' rules for the tracked apps. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Names the file appMessage.realm so that these helpers read the same rows that DBUtils
     * writes.
     */
    private static final RealmConfiguration APPS = new RealmConfiguration.Builder().name("appMessage.realm").build();
    private final Context context = RuntimeEnvironment.getApplication();

    static List<AppMessage> rows() {
        return Realm.getInstance(APPS).where(AppMessage.class).findAll();
    }

    /**
     * Returns null when no row has that package, which the tests use to check a deletion.
     */
    static AppMessage row(String packageName) {
        return Realm.getInstance(APPS).where(AppMessage.class).equalTo("packageName", packageName).findFirst();
    }

    /**
     * Passes id 0, and DBUtils assigns the real id, as the numbering test shows.
     */
    static void track(String appName, String packageName) {
        DBUtils.addNewAppMessageToDB(new AppMessage(0, appName, packageName, "", 0, 0));
    }

    @Test
    public void interstitialsShowOnEveryFifthAddAppsAndTenthTransactionOpen() {
        assertFalse(Utils.isShowAdsInAddAppActivity(context));
        assertFalse(Utils.isShowAdsInTransactionActivity(context));
        for (int open = 1; open <= 10; open++) {
            Utils.updateOpenTimeOfAddAppActivity(context);
            Utils.updateOpenTimeOfTransactionActivity(context);
            // The add-apps ad shows on opens 5 and 10, the transaction ad only on open 10, so at
            // open 5 the pair is true and false.
            assertEquals(open % 5 == 0, Utils.isShowAdsInAddAppActivity(context));
            assertEquals(open == 10, Utils.isShowAdsInTransactionActivity(context));
        }
    }

    @Test
    public void openCountersStartOverPastTenThousand() {
        Utils.setOpenTimeOfAddAppActivity(context, 10000);
        Utils.setOpenTimeOfTransactionActivity(context, 10001);
        Utils.updateOpenTimeOfAddAppActivity(context);
        Utils.updateOpenTimeOfTransactionActivity(context);
        // 10000 is not yet past the limit and becomes 10001, while 10001 starts over at 1.
        assertEquals(10001, Utils.getOpenTimeOfAddAppActivity(context));
        assertEquals(1, Utils.getOpenTimeOfTransactionActivity(context));
    }

    @Test
    public void addingKeepsTheFirstRowOfAPackageAndNumbersOnFromTheHighestId() {
        track("WhatsApp", "com.whatsapp");
        track("Telegram", "org.telegram.messenger");
        track("Viber", "com.viber.voip");
        // A second row for a package that is already tracked is ignored, name and all, so the
        // count stays at 3.
        DBUtils.addNewAppMessageToDB(new AppMessage(0, "Other", "com.whatsapp", "", 0, 7));
        assertEquals(3, rows().size());
        assertEquals("WhatsApp", row("com.whatsapp").getAppName());
        assertEquals(0, row("com.whatsapp").getOpenTime());

        DBUtils.removeUninstalledApp("org.telegram.messenger");
        assertNull(row("org.telegram.messenger"));
        track("LINE", "jp.naver.line.android");
        assertEquals(1, row("com.whatsapp").getId());
        assertEquals(3, row("com.viber.voip").getId());
        // Ids go 1, 2, 3; after 2 is deleted, the next id is the highest plus one, 4, and the gap
        // is not reused.
        assertEquals(4, row("jp.naver.line.android").getId());
    }

    @Test
    public void openingCountsOnlyThatAppAndResetClearsEveryRow() {
        track("WhatsApp", "com.whatsapp");
        track("Telegram", "org.telegram.messenger");
        // A zone where it is now 18:xx, which a 12-hour clock would show as 06:xx.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset lands in the range -12 to +11. With a utcHour of 10, (18 - 10 + 36) % 24 - 12
        // gives 8, which is GMT+8; with a utcHour of 20 it gives GMT-2, and both make the local
        // hour 18.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (18 - utcHour + 36) % 24 - 12)));
        long before = System.currentTimeMillis();
        DBUtils.increaseCounter("com.whatsapp");
        DBUtils.updateLatestOpen("com.whatsapp");
        AppMessage opened = row("com.whatsapp");
        assertEquals(1, opened.getOpenTime());
        assertEquals(0, row("org.telegram.messenger").getOpenTime());
        // The two-digit groups and an hour of 18 show a 24-hour clock.
        assertTrue(opened.getLastTimeUsed(), opened.getLastTimeUsed().matches("\\d\\d-\\d\\d-\\d\\d 18:\\d\\d"));
        // The current time is stored in epoch milliseconds, taken within the calls above.
        assertTrue(opened.getCurrentTime() >= before && opened.getCurrentTime() <= System.currentTimeMillis());

        DBUtils.increaseCounter("org.telegram.messenger");
        // Reset clears the count, the last-used text and the time on every row, including
        // Telegram's fresh count.
        DBUtils.resetCounter();
        for (AppMessage app : rows()) {
            assertEquals(0, app.getOpenTime());
            assertEquals("", app.getLastTimeUsed());
            assertEquals(0, app.getCurrentTime());
        }
    }
}
