// Stand-in for the Appodeal ad SDK, an ad service that can't be had here. It loads and shows no
// real ads: the MREC view is a plain placeholder box labelled "Ad", which show() makes visible once
// initialize() has run.
package com.appodeal.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int MREC = 256;

    private static boolean initialized;
    private static TextView mrecView;

    private Appodeal() {
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initialized = true;
    }

    /** The one MREC view, made for the first activity that asks; hidden until shown. */
    public static synchronized View getMrecView(Activity activity) {
        if (mrecView == null || mrecView.getContext() != activity) {
            mrecView = new TextView(activity);
            mrecView.setText("Ad");
            mrecView.setTextSize(24f);
            mrecView.setGravity(Gravity.CENTER);
            mrecView.setTextColor(Color.WHITE);
            mrecView.setBackgroundColor(Color.rgb(0x54, 0x6E, 0x7A));
            mrecView.setVisibility(View.INVISIBLE);
        }
        return mrecView;
    }

    /** Shows the placeholder MREC; false when there is nothing to show. */
    public static synchronized boolean show(Activity activity, int adTypes, String placement) {
        if (!initialized || (adTypes & MREC) == 0 || mrecView == null) {
            return false;
        }
        mrecView.setVisibility(View.VISIBLE);
        return true;
    }
}
