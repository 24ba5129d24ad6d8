package com.dorsarex.rymesforkids.Classes;

import com.dorsarex.rymesforkids.PlayingActivity;
import com.dorsarex.rymesforkids.RecyclerViewActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Prepares an interstitial for RecyclerViewActivity.apintr, on the playing screen that creates it,
 * and shows the latest one once it has loaded.
 */
public class Cls_AdsInterstitial {

    /**
     * Shared by every instance, so each construction replaces the ad that ShowIAd shows; ShowIAd
     * does nothing until one exists and has loaded.
     */
    static InterstitialAd interstitialAd;

    public Cls_AdsInterstitial() {
        // Needs PlayingActivity.viewPager to be set first.
        interstitialAd = new InterstitialAd(PlayingActivity.viewPager.getContext());
        interstitialAd.setAdUnitId(RecyclerViewActivity.apintr);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowIAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
