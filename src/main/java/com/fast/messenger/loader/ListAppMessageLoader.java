/*
 * Loads the list of tracked apps for display. On first launch it returns a seed list from Utils;
 * otherwise it reads "appMessage.realm" sorted by openTime, highest first, and deletes any entries
 * whose package is no longer installed. onStartLoading resends the cached list, opens a UI-thread
 * Realm and registers a listener that reports each database change as a content change, then
 * forces a load only if a change is pending. loadInBackground uses its own Realm on the worker
 * thread and closes it before returning. deliverResult caches each result, and onReset removes the
 * listener and closes the Realm.
 */
package com.fast.messenger.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.fast.messenger.model.AppMessage;
import com.fast.messenger.util.DBUtils;
import com.fast.messenger.util.LogUtils;
import com.fast.messenger.util.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ListAppMessageLoader extends AsyncTaskLoader<List<AppMessage>> {
    private static final String TAG = ListAppMessageLoader.class.getSimpleName();
    /**
     * Last delivered result. It starts empty, so the first start has nothing to resend.
     */
    private List<AppMessage> mRecyclerViewItems = new ArrayList<>();
    private Context mContext;
    private ArrayList<AppMessage> mData;

    /**
     * UI-thread instance kept open only so realmListener stays registered. It is replaced on each
     * start and closed in onReset.
     */
    private Realm realm;
    RealmResults<AppMessage> appMessages;
    private RealmChangeListener realmListener;


    public ListAppMessageLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // The null check covers a null result stored earlier by deliverResult.
        if (mRecyclerViewItems != null && !mRecyclerViewItems.isEmpty()) {
            deliverResult(mRecyclerViewItems);
        }

        // A restart first releases the Realm and listener of the last start.
        if (realm != null && realmListener != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
        // This is the same file name that DBUtils writes to, so its commits reach this listener.
        RealmConfiguration config = new RealmConfiguration.Builder().name("appMessage.realm").build();
        realm = Realm.getInstance(config);

        realmListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                // When the loader is started, onContentChanged forces a reload at once. Otherwise
                // it sets the flag that takeContentChanged reads on the next start.
                onContentChanged();
                LogUtils.d(TAG, "onContentChanged is called");
            }
        };
        realm.addChangeListener(realmListener);

        // A load is forced only when a change was flagged. Without a flag, the cached list from
        // above is all the UI receives.
        if (takeContentChanged()) {
            LogUtils.d(TAG, "start forcing Load");
            forceLoad();
        }
    }

    @Override
    public List<AppMessage> loadInBackground() {
        LogUtils.d(TAG, "start loadInBackground");

        List<AppMessage> currentList = null;

        if (Utils.isFirstTimeLaunchApp(mContext)) {
            LogUtils.d(TAG, "return because first time");
            // The flag is cleared before the seed list is built, so this branch runs on a single
            // launch and never touches the database.
            Utils.setFirstTimeLaunchApp(mContext, false);
            currentList = Utils.getInitialListAppMessage(mContext);
        } else {
            currentList = new ArrayList<>();
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("appMessage.realm")
                    .build();

            // The UI-thread Realm cannot be used here because Realm instances are bound to the
            // thread that opened them. refresh moves this instance to the latest committed data
            // before the query.
            Realm realm = Realm.getInstance(config);
            realm.refresh();

            RealmQuery<AppMessage> realm_query = realm.where(AppMessage.class);
            List<AppMessage> appMessageList = realm_query.findAll().sort("openTime", Sort.DESCENDING);

            if (appMessageList != null) {
                for (int i = 0; i <= appMessageList.size() - 1; i++) {

                    String packageName = appMessageList.get(i).getPackageName();
                    // Uninstalled packages are left out of this result and their rows are queued
                    // for asynchronous deletion.
                    if (!Utils.isPackageInstalled(packageName, mContext.getPackageManager())) {
                        DBUtils.removeUninstalledApp(packageName);
                    } else {
                        // The row is copied into an unmanaged AppMessage so the returned list
                        // stays readable after realm.close() below and on the UI thread.
                        currentList.add(new AppMessage(appMessageList.get(i).getId(),
                                appMessageList.get(i).getAppName(),
                                appMessageList.get(i).getPackageName(),
                                appMessageList.get(i).getLastTimeUsed(),
                                appMessageList.get(i).getCurrentTime(),
                                appMessageList.get(i).getOpenTime()));
                    }
                }
            } else {
                LogUtils.d("Realm", "result is null in the database");
            }
            realm.close();
        }

        return currentList;
    }

    @Override
    public void deliverResult(List<AppMessage> data) {
        // Caching here means the next onStartLoading can show this list before any reload.
        mRecyclerViewItems = data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();

        if (realm != null && realmListener != null) {

            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }
}
