/*
 * Lets the user pick candidate apps to add to the saved list. A progress view shows until loader 2
 * delivers the candidates. Then the buttons appear, an interstitial may show, and a new adapter
 * replaces the empty one. Add writes each checked app to the database as a new AppMessage and
 * closes the activity; cancel only closes it.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fast.messenger.R;
import com.fast.messenger.adapter.PotentialMesengerAppAdapter;
import com.fast.messenger.loader.ListPotentialAppMessageLoader;
import com.fast.messenger.model.AppMessage;
import com.fast.messenger.model.PotentialAppMessage;
import com.fast.messenger.util.DBUtils;
import com.fast.messenger.util.LogUtils;
import com.fast.messenger.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class PotentialMessengerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<PotentialAppMessage>> {
    private List<PotentialAppMessage> mRecyclerViewItems = new ArrayList<>();
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * Created and loaded in onCreate so the ad has the whole load time to be ready. It is
     * considered only once, when the candidate list arrives.
     */
    private InterstitialAd mInterstitialAd;
    Button bt_add, bt_cancel;
    ProgressBar progressBar;
    TextView tv_load_message;

    RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PotentialMesengerAppAdapter potentialMesengerAppAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // interstitial ads
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // Requests a new ad after each close, so one can be ready again.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_potential_messenger, container, false);
        bt_add = (Button) view.findViewById(R.id.bt_apply);
        bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        mAdView = (AdView) view.findViewById(R.id.adView);

        progressBar = (ProgressBar) view.findViewById(R.id.indeterminateBar);
        tv_load_message = (TextView) view.findViewById(R.id.tv_loading_message);
        // The buttons stay hidden until the data arrives, so Add can't run against the empty first
        // list.
        progressBar.setVisibility(View.VISIBLE);
        tv_load_message.setVisibility(View.VISIBLE);
        bt_add.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        mAdView.loadAd(adRequest);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(null);

        initAdapter();
        // Loader id 2 follows the same reuse rule: an existing loader is reused and its last
        // result delivered again.
        getLoaderManager().initLoader(2, null, this);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads from the adapter set in onLoadFinished, whose list holds the checkbox
                // flags.
                List<PotentialAppMessage> tempList = potentialMesengerAppAdapter.getSelectedApps();
                AppMessage appMessageEntity;
                boolean isAddNewApp = false;
                for (int i = 0; i < tempList.size(); i++) {
                    PotentialAppMessage potentialAppMessage  = tempList.get(i);
                    if (potentialAppMessage.isSelected()) {
                        // Built from the candidate's name and package, with the other arguments
                        // given as 0 or an empty string. Each checked app is written with its own
                        // DBUtils call.
                        appMessageEntity = new AppMessage(0, potentialAppMessage.getAppName(), potentialAppMessage.getPackageName(), "", 0, 0);
                        LogUtils.d("Realm", "appname = " + appMessageEntity.getAppName());
                        isAddNewApp = true;
                        DBUtils.addNewAppMessageToDB(appMessageEntity);
                    }
                }

                // The toast shows only if at least one box was checked. With none checked, the
                // screen just closes.
                if (isAddNewApp)
                    Toast.makeText(getContext(), R.string.add_new_app, Toast.LENGTH_LONG).show();

                getActivity().finish();
            }
        });
        return view;
    }

    private void initAdapter(){
        potentialMesengerAppAdapter = new PotentialMesengerAppAdapter(getContext(), mRecyclerViewItems);
        recyclerView.setAdapter(potentialMesengerAppAdapter);
    }

    @Override
    public Loader<List<PotentialAppMessage>> onCreateLoader(int id, Bundle args) {
        ListPotentialAppMessageLoader asynTaskLoader = new ListPotentialAppMessageLoader(getContext());
        asynTaskLoader.forceLoad();
        return asynTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<PotentialAppMessage>> loader, List<PotentialAppMessage> data) {
        mRecyclerViewItems = data;
        // Wraps the loaded list, so checkboxes start from the isSelected values the loader set.
        potentialMesengerAppAdapter = new PotentialMesengerAppAdapter(getContext(), mRecyclerViewItems);

        progressBar.setVisibility(View.GONE);
        tv_load_message.setVisibility(View.GONE);
        bt_add.setVisibility(View.VISIBLE);
        bt_cancel.setVisibility(View.VISIBLE);

        // check ads and show ads
        if (Utils.isShowAdsInAddAppActivity(getContext()) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        // Recorded whether or not the ad was shown.
        Utils.updateOpenTimeOfAddAppActivity(getContext());

        // Swapping the adapter replaces the empty first list with the loaded one.
        recyclerView.setAdapter(potentialMesengerAppAdapter);
        potentialMesengerAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<PotentialAppMessage>> loader) {

    }
}
