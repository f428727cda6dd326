// Stand-in for the XBanner library (the used version is not served), written from its callers.
package com.stx.xhb.xbanner.entity;

/**
 * One banner page's data; the image source is whatever the caller's image loader understands
 * (a URL, a resource id, ...).
 */
public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
