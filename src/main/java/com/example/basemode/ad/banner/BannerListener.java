/*
 * Adds no members to ATBannerListener; BannerManager accepts and implements this type for banner
 * events.
 */
package com.example.basemode.ad.banner;

import com.anythink.banner.api.ATBannerListener;

public interface BannerListener extends ATBannerListener {
}
