package com.ironsource.adapters.custom.pubmaticopenwrap;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

/**
 * The network adapter that ironSource creates before the ad units. PubMatic OpenWrap needs no
 * set-up call, so initialization succeeds at once.
 */
public class PubMaticOpenWrapCustomAdapter extends BaseAdapter {

    @Override
    public void init(AdData adData, Context context, NetworkInitializationListener listener) {
        listener.onInitSuccess();
    }
}
