// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: a plain holder for a network's download-confirm info (never produced by the stand-in).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
