package com.example.basemode;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.adapter.pageadapter.NoStateFragmentPagerAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.fragment.GameViewFragment;
import com.example.basemode.fragment.MineViewFragment;
import com.example.basemode.utils.AlphaAndScalePageTransformer;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

/**
 * 首页：消息、答题、我的 三个页面与底部导航
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView[] mTabs;
    private Fragment[] mFragments;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mViewPager = findView(R.id.vp_main);
        mTabs = new TextView[]{findView(R.id.tv_tab_chat), findView(R.id.tv_tab_game), findView(R.id.tv_tab_mine)};
        mFragments = new Fragment[]{new Fragment(), new GameViewFragment(), new MineViewFragment()};
        mViewPager.setOffscreenPageLimit(mTabs.length);
        mViewPager.setPageTransformer(true, new AlphaAndScalePageTransformer());
        mViewPager.setAdapter(new NoStateFragmentPagerAdapter(getSupportFragmentManager(), mFragments));

        // 激励视频：红包与答题页面按首页的名字取用
        RewardManager rewardManager = new RewardManager(this);
        RewardInstance.getInstance().putRewardManager(MainActivity.class.getCanonicalName(), rewardManager);
        rewardManager.loadAD();
    }

    @Override
    public void getDataListening() {
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position < mFragments.length) {
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    public void showDataListening() {
        if (mFragments.length > 0) {
            selectTab(0);
        }
    }

    // 底部导航选中状态与页面上报
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
        if (position == 0) {
            DelayedTimeEventReportUtils.showMainMessagePage();
        } else if (position == 1) {
            DelayedTimeEventReportUtils.showMainAnswerPage();
        } else {
            DelayedTimeEventReportUtils.showMainMinePage();
        }
    }

    @Override
    public void httpResponse(Object response, boolean success, int type) {
    }
}
