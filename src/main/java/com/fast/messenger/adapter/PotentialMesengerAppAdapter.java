/*
 * Shows candidate apps with icon, name and a checkbox, and keeps each item's selected flag in step
 * with its box. Ticking a box writes the flag straight into the list item. getSelectedApps hands
 * back that same list, so the caller reads the choices from the isSelected flags.
 */
package com.fast.messenger.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.messenger.R;
import com.fast.messenger.model.PotentialAppMessage;
import com.fast.messenger.util.LogUtils;

import java.util.List;

public class PotentialMesengerAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PotentialMesengerAppAdapter.class.getSimpleName();
    private List<PotentialAppMessage> potentialAppMessageList;
    /**
     * Set to the same list object as potentialAppMessageList, so flags written through it are what
     * getSelectedApps returns.
     */
    private List<PotentialAppMessage> tempList;
    private Context mContext;

    public PotentialMesengerAppAdapter(Context context, List<PotentialAppMessage> potentialAppMessages) {
        LogUtils.d(TAG, "constructor AppAdapter");
        mContext = context;
        potentialAppMessageList = potentialAppMessages;
        tempList = potentialAppMessages;
    }

    public class AppItemViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        CheckBox checkBox;

        private AppItemViewHolder(View itemView) {
            super(itemView);

            appIcon = (ImageView) itemView.findViewById(R.id.appIcon);
            appName = (TextView) itemView.findViewById(R.id.appName);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAdapterPosition();
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.potential_messenger_app_item_layout, parent, false);
        LogUtils.d(TAG, "onCreateViewHolder");
        return new AppItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtils.d(TAG, "onBindViewHolder");
        final AppItemViewHolder appItemViewHolder = (AppItemViewHolder) holder;
        Drawable image = null;
        try {
            image = mContext.getPackageManager().getApplicationIcon(potentialAppMessageList.get(position).getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appItemViewHolder.appIcon.setImageDrawable(image);
        appItemViewHolder.appName.setText(potentialAppMessageList.get(position).getAppName());
        // The old listener is removed first, so setting a recycled box to this row's state does
        // not fire the previous row's listener and change another item's flag.
        appItemViewHolder.checkBox.setOnCheckedChangeListener(null);
        appItemViewHolder.checkBox.setChecked(tempList.get(position).isSelected());
        appItemViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the box changes, not taken from the bind argument, so
                // it points at the row the holder shows now.
                PotentialAppMessage potentialAppMessage = tempList.get(appItemViewHolder.getAdapterPosition());
                potentialAppMessage.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return (null == potentialAppMessageList ? 0 : potentialAppMessageList.size());
    }

    /**
     * Returns every item, selected or not, so callers must filter on isSelected.
     */
    public List<PotentialAppMessage> getSelectedApps() {
        return tempList;
    }
}
