// Stand-in for the ironSource mediation SDK, the host that loads this adapter.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface RewardedVideoAdListener extends InterstitialAdListener {
    void onAdStarted();

    void onAdEnded();

    void onAdRewarded();
}
