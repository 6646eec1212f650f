// Stand-in for the PubMatic OpenWrap SDK, an ad service: it serves no real ads and makes its callbacks at once.
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.pubmatic.sdk.common.POBError;

public class POBInterstitial {
    private final String publisherId;
    private final String adUnitId;
    private POBInterstitialListener listener;
    private boolean ready;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        this.publisherId = publisherId;
        this.adUnitId = adUnitId;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Fails only on an empty publisher or ad unit id and otherwise turns ready with no request.
     * Unlike the real SDK, it never reports no fill and never uses the profile id.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(this, new POBError(POBError.INVALID_REQUEST, "Publisher id and ad unit id are required"));
            return;
        }
        ready = true;
        listener.onAdReceived(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdFailedToShow(this, new POBError(POBError.AD_NOT_READY, "Ad is not ready"));
            return;
        }
        ready = false;
        listener.onAdOpened(this);
        listener.onAdClosed(this);
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdExpired(POBInterstitial ad) {
        }
    }
}
