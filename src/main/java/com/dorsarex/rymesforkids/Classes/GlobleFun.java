package com.dorsarex.rymesforkids.Classes;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GlobleFun {

    /**
     * False when there is no active network, or when the active one is not yet connected.
     */
    public static boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        // The cast needs the view's layout params to support margins. Setting them back makes the
        // view lay itself out again.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * Reserves room at the bottom of the layout for a banner (AdSize.BANNER is 50 dp high), in
     * pixels of this display, so that the ad does not cover the content.
     */
    public static void getDisplayHeight(Activity activity, RelativeLayout layout) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // At density 2.0 this reserves 100 px. The int cast truncates, so density 1.33 gives 66.
        // The left, top and right margins are reset to 0.
        setMargins(activity, layout, 0, 0, 0, (int) (50 * displayMetrics.density));
    }
}
