/*
 * Fills the answer reward table. Each row pairs a reward level name with its money value divided
 * by 100 and followed by 元.
 */
package com.example.basemode.adapter.game;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.AnswerRewardsEntity;

import java.util.List;

public class GameAnswerRewardAdapter extends BaseQuickAdapter<AnswerRewardsEntity.AnswerReward, BaseViewHolder> {
    /**
     * These hold the views of the row bound most recently, and each convert call overwrites them.
     */
    public TextView tvAwardLevel;
    public TextView tvAward;
    public GameAnswerRewardAdapter(List<AnswerRewardsEntity.AnswerReward> data) {
        super(R.layout.item_award_config_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerRewardsEntity.AnswerReward item) {
        tvAwardLevel = helper.getView(R.id.tv_item_award_level);
        tvAward = helper.getView(R.id.tv_item_award);
        try{
            tvAwardLevel.setText(item.getLevelName());
            // If money is an integer, the division drops the remainder: 250 shows as 2元 and 99 as
            // 0元.
            tvAward.setText(item.getMoney()/100+"元");
        }catch (Exception e){
        }
    }
}
