// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: base holder for a network's splash request info.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    private String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
