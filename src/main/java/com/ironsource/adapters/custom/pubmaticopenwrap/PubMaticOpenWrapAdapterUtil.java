/*
 * Both lookups start from the same PubMatic code but decide independently, so one code can land in
 * different buckets. INVALID_REQUEST gives the internal type but the missing-params code.
 * NO_ADS_AVAILABLE gives the no-fill type but the internal code.
 */
package com.ironsource.adapters.custom.pubmaticopenwrap;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrors;
import com.pubmatic.sdk.common.POBError;

/**
 * Maps PubMatic error codes to ironSource error types and codes.
 */
public class PubMaticOpenWrapAdapterUtil {

    /**
     * Any code that is not matched, INVALID_REQUEST included, falls to the internal type.
     */
    public static AdapterErrorType adapterErrorTypeForPOBErrorCode(int errorCode) {
        switch (errorCode) {
            case POBError.NO_ADS_AVAILABLE:
                return AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL;
            case POBError.AD_EXPIRED:
                return AdapterErrorType.ADAPTER_ERROR_TYPE_AD_EXPIRED;
            default:
                return AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL;
        }
    }

    /**
     * Only INVALID_REQUEST is singled out here, so NO_ADS_AVAILABLE and AD_EXPIRED both give the
     * internal code.
     */
    public static int adapterErrorsCodeForPOBErrorCode(int errorCode) {
        if (errorCode == POBError.INVALID_REQUEST) {
            return AdapterErrors.ADAPTER_ERROR_MISSING_PARAMS;
        }
        return AdapterErrors.ADAPTER_ERROR_INTERNAL;
    }
}
