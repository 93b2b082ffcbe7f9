/*
 * Static helpers that write AppMessage rows to "appMessage.realm" and PotentialAppMessage rows to
 * "appPotentialMessage.realm". Each helper opens a Realm on the calling thread only to queue work
 * with executeTransactionAsync, then closes it at once. The transaction body runs later against
 * the background instance bgRealm, so callers return before the write commits and receive no
 * completion signal. Rows are matched by packageName: increaseCounter, updateLatestOpen and
 * removeUninstalledApp act on matches, and resetCounter clears the usage fields of all rows.
 */
package com.fast.messenger.util;

import com.fast.messenger.model.AppMessage;
import com.fast.messenger.model.PotentialAppMessage;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class DBUtils {
    private static final String TAG = DBUtils.class.getSimpleName();

    /**
     * Inserts a copy of newAppMessage unless a row with the same packageName already exists. The
     * duplicate check and id choice run inside the same write transaction.
     */
    public static void addNewAppMessageToDB(final AppMessage newAppMessage) {

        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("appMessage.realm")
                .build();

        Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                if (!isAppMessageExistInDatabase(newAppMessage, bgRealm)) {
                    // With ids 1, 2 and 5 stored, max gives 5 and the new id is 6. On an empty
                    // table max returns null and the id is 1. Deleted ids are reused only if they
                    // held the maximum.
                    Number currentIdNum = bgRealm.where(AppMessage.class).max("id");
                    int nextId;
                    if (currentIdNum == null) {
                        nextId = 1;
                    } else {
                        nextId = currentIdNum.intValue() + 1;
                    }

                    // Only the field values of the argument are copied. The argument object itself
                    // is not stored.
                    AppMessage appMessage = bgRealm.createObject(AppMessage.class);
                    appMessage.setId(nextId);
                    appMessage.setAppName(newAppMessage.getAppName());
                    appMessage.setPackageName(newAppMessage.getPackageName());
                    appMessage.setLastTimeUsed(newAppMessage.getLastTimeUsed());
                    appMessage.setCurrentTime(newAppMessage.getCurrentTime());

                    appMessage.setOpenTime(newAppMessage.getOpenTime());
                }
            }
        });

        realm.close();
    }


    /**
     * Sets openTime and currentTime to 0 and lastTimeUsed to an empty string on every row. Rows,
     * ids, names and packages are kept.
     */
    public static void resetCounter() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("appMessage.realm")
                .build();

        Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {


                RealmQuery<AppMessage> realm_query = bgRealm.where(AppMessage.class);
                List<AppMessage> appMessageList = realm_query.findAll();


                if (appMessageList != null) {
                    for (int i = 0; i <= appMessageList.size() - 1; i++) {

                        appMessageList.get(i).setOpenTime(0);
                        appMessageList.get(i).setLastTimeUsed("");
                        appMessageList.get(i).setCurrentTime(0);
                    }
                } else {
                    LogUtils.d("Realm", "photos is null in the database");
                }
            }
        });
        realm.close();

    }

    /**
     * Adds one to openTime on the first row whose packageName matches, for example 3 becomes 4. If
     * no row matches, nothing changes.
     */
    public static void increaseCounter(final String packageName) {

        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("appMessage.realm")
                .build();

        Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {


                RealmResults<AppMessage> result = bgRealm.where(AppMessage.class).equalTo("packageName", packageName).findAll();

                if (result != null && !result.isEmpty()) {

                    // The read and the write happen in one write transaction, and Realm serialises
                    // write transactions. Two queued increments therefore yield +2 rather than
                    // losing one.
                    long current_open = result.get(0).getOpenTime();
                    result.get(0).setOpenTime(current_open + 1);
                }

            }
        });

        realm.close();


    }

    /**
     * Stamps the first matching row with the current date string and System.currentTimeMillis().
     * If no row matches, nothing changes.
     */
    public static void updateLatestOpen(final String packageName) {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("appMessage.realm")
                .build();

        Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                RealmResults<AppMessage> result = bgRealm.where(AppMessage.class).equalTo("packageName", packageName).findAll();

                if (result != null && !result.isEmpty()) {
                    result.get(0).setLastTimeUsed(Utils.getCurrentDate());
                    result.get(0).setCurrentTime(System.currentTimeMillis());

                }

            }
        });

        realm.close();
    }

    /**
     * Unlike addNewAppMessageToDB, there is no packageName check here. Adding the same package
     * twice creates two rows with consecutive ids. The id rule is the same: max plus one, or 1 on
     * an empty table.
     */
    public static void addPotentialAppMessageToDB(final PotentialAppMessage newpotentialAppMessage) {

        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("appPotentialMessage.realm")
                .build();

        Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                Number currentIdNum = bgRealm.where(PotentialAppMessage.class).max("id");
                int nextId;
                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                PotentialAppMessage potentialAppMessage = bgRealm.createObject(PotentialAppMessage.class);
                potentialAppMessage.setId(nextId);
                potentialAppMessage.setAppName(newpotentialAppMessage.getAppName());
                potentialAppMessage.setPackageName(newpotentialAppMessage.getPackageName());

            }
        });
        realm.close();
    }

    /**
     * Queries the instance passed in, so callers use it with the transaction's bgRealm. Returns
     * true when any row shares newAppMessage's packageName.
     */
    private static boolean isAppMessageExistInDatabase(AppMessage newAppMessage, Realm realm) {
        AppMessage result = realm.where(AppMessage.class).equalTo("packageName", newAppMessage.getPackageName()).findFirst();
        return (result != null);
    }

    /**
     * Deletes every row with this packageName. If none match, the transaction commits with no
     * change.
     */
    public static void removeUninstalledApp(final String packageName) {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("appMessage.realm")
                .build();

        Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {

                RealmResults<AppMessage> result = bgRealm.where(AppMessage.class).equalTo("packageName", packageName).findAll();

                result.deleteAllFromRealm();


            }
        });

        realm.close();
    }
}
