/*
 * Adapts an int value to the banner library's item type.
 */
package com.example.basemode.entity;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class BannerBean extends SimpleBannerInfo {
    private int imageUrl;

    /**
     * Stores the int exactly as given, with no check.
     */
    public BannerBean(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    @Override
    public Object getXBannerUrl() {
        // Returns the int boxed as an Integer, because SimpleBannerInfo types the banner source as
        // Object.
        return imageUrl;
    }
}
