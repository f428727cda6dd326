/*
 * Home screen hosting three fragment pages (messages, quiz, mine) in a ViewPager, with a bottom
 * row of three tab TextViews. Tab clicks move the pager, and page changes call selectTab, which
 * keeps one tab selected and sends the matching page-view report. A rewarded-video manager is
 * loaded here and stored in RewardInstance under this class's canonical name until onDestroy
 * removes it. After creation it adds a piggy-bank floating button and checks for an update. Both
 * requests go out only when canRequest allows the path, and each answers through its own listener
 * rather than this activity's httpResponse.
 */
package com.example.basemode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.example.basemode.activity.chat.DailyCollectionCoinActivity;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.adapter.pageadapter.NoStateFragmentPagerAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.dialog.PublicHintDialog;
import com.example.basemode.entity.PiggyBankConfigEntity;
import com.example.basemode.entity.UpDataApkEntity;
import com.example.basemode.fragment.ChatViewFragment;
import com.example.basemode.fragment.GameViewFragment;
import com.example.basemode.fragment.MineViewFragment;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.basemode.utils.AlphaAndScalePageTransformer;
import com.example.basemode.views.floating.FloatingMagnetView;
import com.example.basemode.views.floating.FloatingView;
import com.example.basemode.views.floating.FloatingViewListener;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.eventreport.PowerEventReportUtils;
import com.example.netkreport.http.BaseHttpConfig;
import com.example.netkreport.http.HttpRxListener;
import com.mirenor.mclibrary.activity.VersionUpdateActivity;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 首页：消息、答题、我的 三个页面与底部导航
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    /**
     * The index in mTabs matches the page index in mFragments and the pager: 0 messages, 1 quiz, 2
     * mine.
     */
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
        mFragments = new Fragment[]{new ChatViewFragment(), new GameViewFragment(), new MineViewFragment()};
        // A limit equal to the tab count (3) keeps all pages alive off screen instead of
        // recreating them on swipe.
        mViewPager.setOffscreenPageLimit(mTabs.length);
        mViewPager.setPageTransformer(true, new AlphaAndScalePageTransformer());
        mViewPager.setAdapter(new NoStateFragmentPagerAdapter(getSupportFragmentManager(), mFragments));

        // 激励视频：红包与答题页面按首页的名字取用
        RewardManager rewardManager = new RewardManager(this);
        // Other screens look this manager up by the canonical class name, so the key must match
        // the one used in onDestroy.
        RewardInstance.getInstance().putRewardManager(MainActivity.class.getCanonicalName(), rewardManager);
        rewardManager.loadAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the manager stored in initView so it is not kept after the activity is gone.
        RewardInstance.getInstance().removeRewardManager(MainActivity.class.getCanonicalName());
    }

    @Override
    public void getDataListening() {
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // false jumps without animation; onPageSelected still fires when the page
                    // changes and updates the tabs.
                    mViewPager.setCurrentItem(position, false);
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
        // Marks the first tab and reports the message page at start, since the pager opens on page
        // 0 without a page change.
        selectTab(0);
    }

    // 底部导航选中状态与页面上报
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
        // Any position other than 0 or 1 counts as the mine page.
        if (position == 0) {
            DelayedTimeEventReportUtils.showMainMessagePage();
        } else if (position == 1) {
            DelayedTimeEventReportUtils.showMainAnswerPage();
        } else {
            DelayedTimeEventReportUtils.showMainMinePage();
        }
    }

    /**
     * Empty because each request here passes its own HttpRxListener.
     */
    @Override
    public void httpResponse(Object response, boolean success, int type) {
    }

    @Override
    protected void afterSuperOnCreate() {
        super.afterSuperOnCreate();
        addPiggyBankFloating();
        checkUpdate();
        // 启动页已询问过权限：上报授权情况
        PowerEventReportUtils.permissionReadWrite(this);
        // Reports the read/write storage and phone-state permission status.
        PowerEventReportUtils.permissionReadPhoneState(this);
    }

    // 存钱罐悬浮入口：点击获取存钱罐状态后进入存钱罐
    private void addPiggyBankFloating() {
        new FloatingView().icon(R.drawable.icon_piggy_bank).listener(new FloatingViewListener() {
            @Override
            public void onShow(FloatingMagnetView magnetView) {
            }

            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onVisible(FloatingMagnetView magnetView) {
            }

            @Override
            public void onInvisible(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                getPiggyBankConfig();
            }

            @Override
            public void onClose(FloatingMagnetView magnetView) {
            }
        }).attach(this).add();
    }

    private void getPiggyBankConfig() {
        // When canRequest fails, a click on the floating button does nothing.
        if (!canRequest(BaseHttpConfig.GET_PIGGY_BANK_CONFIG)) {
            return;
        }
        Map<String, Object> params = RequestBodyUtils.getRequestMap(BaseHttpConfig.GET_PIGGY_BANK_CONFIG);
        Observable<BaseModel<PiggyBankConfigEntity>> observable = RtRxOkHttp.getApiService(
                RequestBodyUtils.getDecryptManager(params)).getPiggyBankConfig(RequestBodyUtils.getBody(params));
        // Tag 1 is passed with the request; the listener does not look at it.
        RtRxOkHttp.getInstance().createRtRx(observable, new HttpRxListener() {
            @Override
            public void httpResponse(Object response, boolean success, int type) {
                BaseModel<PiggyBankConfigEntity> baseModel = (BaseModel<PiggyBankConfigEntity>) response;
                // A failure, a missing body, a code other than 200 or missing data all end here
                // with no message.
                if (!success || baseModel == null || baseModel.code != 200 || baseModel.data == null) {
                    return;
                }
                PiggyBankConfigEntity data = baseModel.data;
                // Saved to SpMmkv before the page is opened; hasReceived 1 is stored as true and
                // any other value as false.
                SpMmkv.put("pig_has_received", data.getHasReceived() == 1);
                SpMmkv.put("pig_today_coin", data.getTodayCoin());
                SpMmkv.put("pig_yes_coin", data.getYesCoin());
                DelayedTimeEventReportUtils.showPiggyBankPage();
                openActivity(MainActivity.this, DailyCollectionCoinActivity.class);
            }
        }, 1);
    }

    // 检测更新：有新版本时提示，确定后下载安装
    private void checkUpdate() {
        // Skipped when canRequest fails, so no update prompt appears.
        if (!canRequest(BaseHttpConfig.UP_DATA_APK)) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        // The installed version code goes in the request body.
        body.put("versionCode", AppUtils.getAppVersionCode());
        Map<String, Object> params = RequestBodyUtils.getRequestMap(BaseHttpConfig.UP_DATA_APK, body);
        Observable<BaseModel<UpDataApkEntity>> observable = RtRxOkHttp.getApiService(
                RequestBodyUtils.getDecryptManager(params)).getUpDataApk(RequestBodyUtils.getBody(params));
        RtRxOkHttp.getInstance().createRtRx(observable, new HttpRxListener() {
            @Override
            public void httpResponse(Object response, boolean success, int type) {
                BaseModel<UpDataApkEntity> baseModel = (BaseModel<UpDataApkEntity>) response;
                // The prompt appears only when upgrade equals 1; isFinishing stops a dialog from
                // being shown on an activity that is closing.
                if (!success || baseModel == null || baseModel.code != 200 || baseModel.data == null
                        || baseModel.data.upgrade != 1 || isFinishing()) {
                    return;
                }
                final UpDataApkEntity data = baseModel.data;
                // The left button has no action here; the right one starts the download.
                new PublicHintDialog(MainActivity.this, data.title, data.content, new PublicHintDialog.OnCheckedListener() {
                    @Override
                    public void onLiftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(MainActivity.this, VersionUpdateActivity.class);
                        // VersionUpdateActivity receives the download URL and the type apk.
                        intent.putExtra("url", data.downUrl);
                        intent.putExtra("type", "apk");
                        startActivity(intent);
                    }
                }).show();
            }
        }, 2);
    }

    // 请求前校验：接口未被服务器限制，且已取得sdkUid
    private boolean canRequest(String path) {
        // Both conditions are needed: the path must pass checkHttpAction and a non-empty sdkUid
        // must exist.
        return EventInit.getInstance().getHttpCar().checkHttpAction(path)
                && !TextUtils.isEmpty(EventInit.getInstance().getSdkUid());
    }
}
