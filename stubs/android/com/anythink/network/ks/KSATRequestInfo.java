// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: Kuaishou (快手) request info that keeps its constructor arguments.
package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

public class KSATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String placementId;

    public KSATRequestInfo(String appId, String placementId) {
        this.appId = appId;
        this.placementId = placementId;
    }
}
