/*
 * Pages through a fixed array of fragments and can give each fragment the argument bundle at the
 * same index. destroyItem does nothing, so the base class never removes or saves pages scrolled
 * off screen, and the instances from the array stay in place. The class also keeps a page index
 * that callers store with saveCurrentIndex and read back with getSaveCurrentIndex; the adapter
 * itself never uses it.
 */
package com.example.basemode.adapter.pageadapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirenor.mclibrary.utils.LogUtils;

public class NoStateFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    /**
     * Optional, and may be shorter than fragments. Pages past its end get no arguments from it.
     */
    private Bundle[] bundles;

    private int position;

    public NoStateFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public NoStateFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, Bundle[] bundles) {
        super(fm);
        this.fragments = fragments;
        this.bundles = bundles;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        LogUtils.i("XYZ","restoreState---");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            fragment = fragments[position];
            // Arguments are set only for indexes the bundle array covers. With 3 fragments and 2
            // bundles, page 2 keeps whatever arguments it already had.
            if (null != bundles && position < bundles.length) {
                fragment.setArguments(bundles[position]);
            }
        } catch (Exception e) {
            // Any failure, such as a position beyond the fragment array, is logged and returns
            // null instead of throwing.
            e.printStackTrace();
            return null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // A null fragment array counts as zero pages.
        return fragments == null ? 0 : fragments.length;
    }

    public void saveCurrentIndex(int position) {
        this.position = position;
    }

    public int getSaveCurrentIndex() {
        return position;
    }
}
