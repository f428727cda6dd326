// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: Tencent GDT (广点通) request info that keeps its constructor arguments.
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

public class GDTATRequestInfo extends ATMediationRequestInfo {
    private final String appId;
    private final String placementId;

    public GDTATRequestInfo(String appId, String placementId) {
        this.appId = appId;
        this.placementId = placementId;
    }
}
