/*
 * Shows a list of saved apps, one row each with icon, name, last-used text and open count, and
 * handles taps on those rows. The adapter holds the caller's list by reference, so the rows follow
 * that list. A tap on an enabled app records the open through DBUtils. It then starts
 * TransactionScreenActivity with the package, the name and the count plus one. On the first row, a
 * count above zero gets a highlighted badge, and the plain style is restored on every other bind.
 */
package com.fast.messenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fast.messenger.R;
import com.fast.messenger.common.TransactionScreenActivity;
import com.fast.messenger.model.AppMessage;
import com.fast.messenger.util.DBUtils;
import com.fast.messenger.util.LogUtils;
import com.fast.messenger.util.Utils;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AppAdapter.class.getSimpleName();
    /**
     * Assigned straight from the constructor argument, not copied. A null list gives zero rows
     * through getItemCount.
     */
    private List<AppMessage> appMessageList;
    private Context mContext;

    public AppAdapter (Context context, List<AppMessage> appMessage) {
        LogUtils.d(TAG, "constructor AppAdapter");
        mContext = context;
        appMessageList = appMessage;
    }

    public class AppItemViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView last_opened;
        TextView time_used;
        /**
         * The layout's default count colors, saved once per holder so a recycled row can undo the
         * white text given to the first row.
         */
        ColorStateList countTextColors;

        private AppItemViewHolder(View itemView) {
            super(itemView);

            appIcon = (ImageView) itemView.findViewById(R.id.appIcon);
            appName = (TextView) itemView.findViewById(R.id.appName);
            last_opened = (TextView) itemView.findViewById(R.id.last_opened);
            time_used = (TextView) itemView.findViewById(R.id.time_used);
            countTextColors = time_used.getTextColors();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so a
                    // recycled holder always resolves to the row it currently shows; a tap while
                    // the row has no position is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    String packageName = appMessageList.get(pos).getPackageName();
                    String AppName = appMessageList.get(pos).getAppName();
                    // This is the count before this tap, and the in-memory list is not changed
                    // here. The row keeps showing the old number until the list is reloaded.
                    long openTimes = appMessageList.get(pos).getOpenTime();

                    // A disabled package only gets a toast: no counter update, no last-open update
                    // and no activity start.
                    if (!Utils.isPackageEnabled(packageName, view.getContext().getPackageManager())) {
                        Toast.makeText(view.getContext(), R.string.app_disable, Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Both database writes happen before the activity starts, so the stored
                        // count is already raised when the next screen runs.
                        DBUtils.increaseCounter(packageName);
                        DBUtils.updateLatestOpen(packageName);
                        Intent Open = new Intent(view.getContext(), TransactionScreenActivity.class);
                        Open.putExtra(Utils.EXTRA_STRING_PACKAGENAME, packageName);
                        Open.putExtra(Utils.EXTRA_STRING_APPNAME, AppName);
                        // Matches the increment just written, so a row showing 4 sends 5.
                        Open.putExtra(Utils.EXTRA_LONG_OPENTIMES, openTimes + 1);
                        mContext.startActivity(Open);
                    }
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_layout, parent, false);
        LogUtils.d(TAG, "onCreateViewHolder");
        return new AppItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.d(TAG, "onBindViewHolder");
        AppItemViewHolder appItemViewHolder = (AppItemViewHolder) holder;
        // Stays null when the package is not found, so a recycled holder shows no icon instead of
        // the previous row's icon.
        Drawable image = null;
        try {
            image = mContext.getPackageManager().getApplicationIcon(appMessageList.get(position).getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appItemViewHolder.appIcon.setImageDrawable(image);
        appItemViewHolder.appName.setText(appMessageList.get(position).getAppName());
        appItemViewHolder.last_opened.setText(appMessageList.get(position).getLastTimeUsed());
        // Turned into a string because setText with a number would be read as a resource id.
        appItemViewHolder.time_used.setText(String.valueOf(appMessageList.get(position).getOpenTime()));

        // Only position 0 is checked, and only when its count is above zero. For example, counts
        // [7, 3] highlight the first row, and [0, 3] highlight none. The list order is not checked
        // here.
        if(position == 0 && appMessageList.get(0).getOpenTime() > 0) {
            // Views are recycled, so every other row takes the normal style back below.
            appItemViewHolder.time_used.setTextColor(mContext.getResources().getColor(R.color.white));
            appItemViewHolder.time_used.setBackgroundResource(R.drawable.circle_drawable_first_item);
        } else {
            appItemViewHolder.time_used.setTextColor(appItemViewHolder.countTextColors);
            appItemViewHolder.time_used.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null == appMessageList ? 0 : appMessageList.size());
    }
}
