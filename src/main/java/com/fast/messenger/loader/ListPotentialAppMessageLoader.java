/*
 * Loads the list of candidate apps from Utils.getPotentialAppMessageList on a background thread.
 * It caches and resends the last result in the same way as ListAppMessageLoader, but registers no
 * database listener.
 */
package com.fast.messenger.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.fast.messenger.model.PotentialAppMessage;
import com.fast.messenger.util.LogUtils;
import com.fast.messenger.util.Utils;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ListPotentialAppMessageLoader extends AsyncTaskLoader<List<PotentialAppMessage>> {
    private static final String TAG = ListPotentialAppMessageLoader.class.getSimpleName();
    /**
     * Last delivered result, resent on each start so a returning UI gets data immediately.
     */
    private List<PotentialAppMessage> mRecyclerViewItems = new ArrayList<>();
    private Context mContext;
    private RealmChangeListener realmListener;
    private ArrayList<PotentialAppMessage> mData;


    public ListPotentialAppMessageLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        if (mRecyclerViewItems != null && !mRecyclerViewItems.isEmpty()) {
            deliverResult(mRecyclerViewItems);
        }

        // Nothing in this class flags a content change, so a load runs here only after
        // onContentChanged has been called on the loader.
        if (takeContentChanged()) {
            LogUtils.d(TAG, "start forcing Load");
            forceLoad();
        }
    }

    @Override
    public List<PotentialAppMessage> loadInBackground() {
        LogUtils.d(TAG, "start loadInBackground");

        return Utils.getPotentialAppMessageList(mContext);
    }

    @Override
    public void deliverResult(List<PotentialAppMessage> data) {
        mRecyclerViewItems = data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
    }
}
