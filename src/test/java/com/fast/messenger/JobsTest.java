/*
 * Each test installs apps in Robolectric's package manager through Phone and starts a real
 * activity with Robolectric. It then checks what the screen shows, what was started or toasted,
 * and which rows the Realm file holds, read through RulesTest's helpers. Lists fill from loader
 * threads, so checks wait on the main looper with waitForRows before reading rows. A row reads as
 * its texts joined by "|", so "WhatsApp||0" is the name, an empty last-used text and a count of 0.
 */
package com.fast.messenger;

import static com.fast.messenger.RulesTest.row;
import static com.fast.messenger.RulesTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.messenger.adapter.AppAdapter;
import com.fast.messenger.common.AddAppActivity;
import com.fast.messenger.common.MainActivity;
import com.fast.messenger.common.TransactionScreenActivity;
import com.fast.messenger.model.AppMessage;
import com.fast.messenger.util.DBUtils;
import com.fast.messenger.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Each job of the app, driven from the activity that Android would start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The Robolectric application, used for string resources and for the preference counters in
     * Utils.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycle_view);
    }

    /**
     * Waits up to the 5 s that Phone.idleUntil allows and then asserts, so a timeout fails with
     * the expected and shown rows side by side instead of passing silently.
     */
    private static void waitForRows(final Activity activity, String... rows) throws Exception {
        final List<String> expected = Arrays.asList(rows);
        Phone.idleUntil(() -> Phone.rows(list(activity)).equals(expected));
        assertEquals(expected, Phone.rows(list(activity)));
    }

    /**
     * The row index counts the list's laid-out children, so it equals the adapter position only
     * while the list is not scrolled.
     */
    private static TextView count(Activity activity, int row) {
        return (TextView) list(activity).getChildAt(row).findViewById(R.id.time_used);
    }

    @Test
    public void firstStartListsInstalledMessengersInKnownOrderAndStoresThem() throws Exception {
        // Telegram is installed before WhatsApp, so the expected order cannot come from install
        // order, and Notes must not be listed.
        Phone.install("org.telegram.messenger", "Telegram", true, 10051, true);
        Phone.install("com.whatsapp", "WhatsApp", true, 10050, true);
        Phone.install("com.example.notes", "Notes", true, 10052, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.app_title), ((TextView) main.findViewById(R.id.app_title)).getText());
        waitForRows(main, "WhatsApp||0", "Telegram||0");
        // Exactly the two listed apps are written to the database on this first start.
        assertEquals(2, RulesTest.rows().size());
        assertEquals("Telegram", row("org.telegram.messenger").getAppName());
    }

    @Test
    public void laterStartShowsMostOpenedFirstAndDropsUninstalledApps() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp", true, 10050, true);
        Phone.install("org.telegram.messenger", "Telegram", true, 10051, true);
        // Marks the first launch as done, so this start works from the rows tracked below.
        Utils.setFirstTimeLaunchApp(context, false);
        // Messenger is tracked but never installed, so the start must delete its row.
        track("Messenger", "com.facebook.orca");
        track("WhatsApp", "com.whatsapp");
        track("Telegram", "org.telegram.messenger");
        DBUtils.increaseCounter("org.telegram.messenger");
        DBUtils.increaseCounter("org.telegram.messenger");
        DBUtils.increaseCounter("com.whatsapp");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, "Telegram||2", "WhatsApp||1");
        assertNull(row("com.facebook.orca"));
        // Only the top row, the most opened, gets a background on its count.
        assertNotNull(count(main, 0).getBackground());
        assertNull(count(main, 1).getBackground());
    }

    @Test
    public void tappingRowCountsAndOpensTransactionScreenButDisabledAppOnlyToasts() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp", true, 10050, true);
        // Telegram is installed with enabled set to false, so its row is the one refused below.
        Phone.install("org.telegram.messenger", "Telegram", true, 10051, false);
        Utils.setFirstTimeLaunchApp(context, false);
        track("WhatsApp", "com.whatsapp");
        track("Telegram", "org.telegram.messenger");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, "WhatsApp||0", "Telegram||0");

        list(main).getChildAt(1).performClick();
        assertEquals(context.getString(R.string.app_disable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The refusal comes before any counting, so the disabled app's count stays at 0.
        assertEquals(0, row("org.telegram.messenger").getOpenTime());

        list(main).getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TransactionScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("WhatsApp", started.getStringExtra(Utils.EXTRA_STRING_APPNAME));
        assertEquals("com.whatsapp", started.getStringExtra(Utils.EXTRA_STRING_PACKAGENAME));
        // The extra carries the count after this tap, 1, not the 0 stored before it.
        assertEquals(1, started.getLongExtra(Utils.EXTRA_LONG_OPENTIMES, 0));
        assertEquals(1, row("com.whatsapp").getOpenTime());
        assertEquals(Utils.getCurrentDate(), row("com.whatsapp").getLastTimeUsed());
    }

    @Test
    public void transactionScreenShowsMessageThenLaunchesAppAfterTwoSeconds() {
        Phone.install("com.whatsapp", "WhatsApp", true, 10050, true);
        Intent intent = new Intent(context, TransactionScreenActivity.class)
                .putExtra(Utils.EXTRA_STRING_APPNAME, "WhatsApp")
                .putExtra(Utils.EXTRA_STRING_PACKAGENAME, "com.whatsapp")
                .putExtra(Utils.EXTRA_LONG_OPENTIMES, 3L);
        // The message is formatted from the name and the count extra, here "WhatsApp" and 3.
        TransactionScreenActivity screen = Robolectric.buildActivity(TransactionScreenActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.transaction_message, "WhatsApp", 3L),
                ((TextView) screen.findViewById(R.id.transaction_message)).getText().toString());

        // Advancing the looper clock to 1.9 s and then to 2 s pins the launch delay inside that
        // last 100 ms step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("com.whatsapp", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        // The screen bumps its own open counter once; RulesTest shows that this counter brings an
        // interstitial on its tenth open.
        assertEquals(1, Utils.getOpenTimeOfTransactionActivity(context));

        // An app without a launcher activity, e.g. one removed meanwhile, is not opened and the
        // screen stays up.
        intent.putExtra(Utils.EXTRA_STRING_PACKAGENAME, "com.example.gone");
        TransactionScreenActivity gone = Robolectric.buildActivity(TransactionScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void addAppsListsEligibleAppsAndApplyStoresCheckedOnesWhileCancelStoresNothing() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp", true, 10050, true);
        Phone.install("com.example.notes", "Notes", true, 10051, true);
        // A second launcher activity must not list Notes twice.
        Phone.addLauncher("com.example.notes", "com.example.notes.Alarm");
        Phone.install("com.example.maps", "Maps", true, 10052, true);
        // Offline requests no INTERNET permission, and System's uid of 1000 makes it a system app
        // in Phone.install, so neither may appear in the add list.
        Phone.install("com.example.offline", "Offline", false, 10053, true);
        Phone.install("com.example.system", "System", true, 1000, true);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // WhatsApp, tracked on this first start, is then absent from the add list, and Maps is
        // listed before Notes although it was installed after it.
        waitForRows(main, "WhatsApp||0");

        shadowOf(main).clickMenuItem(R.id.action_add_app);
        Intent addApps = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped as it would be when the new screen covers it; restarting it
        // later checks that the list picks up the row added in the meantime.
        mainScreen.pause().stop();
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, addApps).setup().get();
        // Each add row reads the app name followed by one more text, which is empty.
        waitForRows(add, "Maps|", "Notes|");
        assertEquals(View.GONE, add.findViewById(R.id.indeterminateBar).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.bt_apply).getVisibility());
        // Child 1 is Notes, and only its box is checked before Apply.
        list(add).getChildAt(1).findViewById(R.id.checkbox).performClick();
        add.findViewById(R.id.bt_apply).performClick();
        assertEquals(context.getString(R.string.add_new_app), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        mainScreen.restart().resume();
        waitForRows(main, "WhatsApp||0", "Notes||0");

        // The same intent opens the screen again, and Notes, now tracked, is still offered.
        AddAppActivity again = Robolectric.buildActivity(AddAppActivity.class, addApps).setup().get();
        waitForRows(again, "Maps|", "Notes|");
        list(again).getChildAt(0).findViewById(R.id.checkbox).performClick();
        again.findViewById(R.id.bt_cancel).performClick();
        assertTrue(again.isFinishing());
        // Cancel closes the screen without storing Maps, even though its box was checked.
        assertNull(row("com.example.maps"));
    }

    @Test
    public void resetMenuItemBringsCountsShownToZero() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp", true, 10050, true);
        Utils.setFirstTimeLaunchApp(context, false);
        track("WhatsApp", "com.whatsapp");
        DBUtils.increaseCounter("com.whatsapp");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, "WhatsApp||1");

        shadowOf(main).clickMenuItem(R.id.action_reset_counter);
        // The shown count drops from 1 to 0 without the screen being restarted.
        waitForRows(main, "WhatsApp||0");
    }

    @Test
    public void packageBroadcastsShowTheirToasts() {
        String[][] events = {
                {Intent.ACTION_PACKAGE_ADDED, "Added Event"},
                {Intent.ACTION_PACKAGE_CHANGED, "Changed Event"},
                {Intent.ACTION_PACKAGE_REMOVED, "Removed Event"},
                {Intent.ACTION_PACKAGE_FULLY_REMOVED, "Fully Removed Event"}};
        for (String[] event : events) {
            // Robolectric registers the manifest's filter by its actions alone, without the
            // "package" scheme, so the broadcast carries no package data here.
            context.sendBroadcast(new Intent(event[0]));
            // Broadcasts are delivered on the main looper, so it is idled before the toast is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(event[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void recycledHolderDropsTheFirstRowHighlight() {
        AppAdapter adapter = new AppAdapter(context, Arrays.asList(
                new AppMessage(1, "WhatsApp", "com.whatsapp", "", 0, 3),
                new AppMessage(2, "Telegram", "org.telegram.messenger", "", 0, 1)));
        // The FrameLayout only serves as the parent for inflation; the holder is never attached to
        // it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        TextView count = (TextView) holder.itemView.findViewById(R.id.time_used);
        // The colors before any bind, used to show that binding position 1 after position 0
        // restores them as well as clearing the background.
        ColorStateList normal = count.getTextColors();

        // Binding one holder to position 0 and then to position 1 is how a recycled view reaches a
        // lower row.
        adapter.onBindViewHolder(holder, 0);
        assertNotNull(count.getBackground());
        adapter.onBindViewHolder(holder, 1);
        assertNull(count.getBackground());
        assertEquals(normal, count.getTextColors());
    }
}
