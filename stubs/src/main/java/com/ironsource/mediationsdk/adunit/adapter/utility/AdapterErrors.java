// Stand-in for the ironSource mediation SDK, the host that loads this adapter.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdapterErrors {
    public static final int ADAPTER_ERROR_MISSING_PARAMS = 1;
    public static final int ADAPTER_ERROR_INTERNAL = 2;
}
