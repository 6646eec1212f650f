// Stand-in for the ironSource mediation SDK, the host that loads this adapter.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitSuccess();
}
