/*
 * Lists the saved messenger apps in a RecyclerView under header labels, with a banner ad.
 * onCreateView binds an empty adapter and starts loader 1. The loader builds the AppMessage list
 * off the main thread, and onLoadFinished puts a new AppAdapter on that list.
 */
package com.fast.messenger.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fast.messenger.R;
import com.fast.messenger.adapter.AppAdapter;
import com.fast.messenger.loader.ListAppMessageLoader;
import com.fast.messenger.model.AppMessage;
import com.fast.messenger.util.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MessengerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<AppMessage>>{
    private static final String TAG = MessengerFragment.class.getSimpleName();
    /**
     * An empty list so the adapter has something to show before the loader finishes.
     */
    private List<AppMessage> mRecyclerViewItems = new ArrayList<>();
    private AdView mAdView;
    /**
     * Built in onCreate and reused when the view is created again.
     */
    private AdRequest adRequest;
    private TextView appTitle, lastUsed, openTime;

    RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppAdapter appAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // banner ads
        adRequest = new AdRequest.Builder().build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messenger, container, false);
        appTitle = (TextView) view.findViewById(R.id.app_title);
        lastUsed = (TextView) view.findViewById(R.id.last_opened);
        openTime = (TextView) view.findViewById(R.id.open_time);

        appTitle.setText(getContext().getResources().getString(R.string.app_title));
        lastUsed.setText(getContext().getResources().getString(R.string.last_used));
        openTime.setText(getContext().getResources().getString(R.string.open_time));


        mAdView = (AdView) view.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // No item animator, so data changes redraw rows without change animations.
        recyclerView.setItemAnimator(null);

        initAdapter();
        // Loader id 1. If a loader with this id already exists, as when the view is recreated, it
        // is reused and its last result is delivered again instead of calling onCreateLoader.
        getLoaderManager().initLoader(1, null, this);

        return view;
    }

    private void initAdapter(){
        appAdapter = new AppAdapter(getContext(), mRecyclerViewItems);
        recyclerView.setAdapter(appAdapter);
    }

    @Override
    public Loader<List<AppMessage>> onCreateLoader(int id, Bundle args) {
        LogUtils.d(TAG, "start - onCreateLoader");
        ListAppMessageLoader asynTaskLoader = new ListAppMessageLoader(getContext());
        // forceLoad starts the background load at once, before the loader is returned.
        asynTaskLoader.forceLoad();
        return asynTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<AppMessage>> loader, List<AppMessage> data) {
        // A new adapter is needed because AppAdapter keeps its own reference. Assigning this field
        // alone would leave the old adapter on the old list.
        mRecyclerViewItems = data;
        appAdapter = new AppAdapter(getContext(), mRecyclerViewItems);
        recyclerView.setAdapter(appAdapter);
        // setAdapter already rebinds, so this notify adds no new data.
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<AppMessage>> loader) {

    }
}
