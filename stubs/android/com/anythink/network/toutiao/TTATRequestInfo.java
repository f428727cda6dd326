// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: Pangle (穿山甲) request info that keeps its constructor arguments.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String placementId;
    private final boolean isTemplate;

    public TTATRequestInfo(String appId, String placementId, boolean isTemplate) {
        this.appId = appId;
        this.placementId = placementId;
        this.isTemplate = isTemplate;
    }
}
