/*
 * Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads): there is no ad service
 * here, so it is a plain view that its layout gives a placeholder colour, and loadAd does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
