/*
 * Fills the answer ranking list, one row per entry, showing the rank, avatar, nickname, score and
 * reward. Ranks up to 3 show a medal image in place of the rank number, and lower ranks show the
 * number as text. The avatar is loaded through GlideImageUtils with the adapter's context. The
 * reward is turned into an int and divided by 100 before display.
 */
package com.example.basemode.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.GetRankListEntity;
import com.mirenor.mclibrary.utils.GlideImageUtils;

import java.util.List;

public class GameHistoryListAdapter extends BaseQuickAdapter<GetRankListEntity.AnswerRanking, BaseViewHolder> {
    /**
     * Views of the row bound most recently, fetched again on each convert call.
     */
    public TextView realRank;
    public ImageView realImageRank;
    public ImageView realImagePhoto;
    public TextView realFamily;
    public TextView realScore;
    public TextView realBonus;
    public GameHistoryListAdapter(List<GetRankListEntity.AnswerRanking> data) {
        super(R.layout.item_enter_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRankListEntity.AnswerRanking item) {
        realRank = helper.getView(R.id.tv_enter_item_real_rank);
        realImageRank = helper.getView(R.id.iv_enter_item_real_rank);
        realImagePhoto = helper.getView(R.id.iv_enter_item_real_photo);
        realFamily = helper.getView(R.id.tv_enter_item_real_family);
        realScore = helper.getView(R.id.tv_enter_item_real_score);
        realBonus = helper.getView(R.id.tv_enter_item_real_bonus);
        try{
            // Each branch sets both visibilities because rows are recycled, so a row that last
            // showed a medal hides it again for rank 4 and below. For example, rank 2 hides the
            // number and shows ic_game_rank_2.
            if(item.getRankingNum()<=3){
                realRank.setVisibility(View.GONE);
                if(item.getRankingNum()==1){
                    realImageRank.setImageResource(R.drawable.ic_game_rank_1);
                }
                if(item.getRankingNum()==2){
                    realImageRank.setImageResource(R.drawable.ic_game_rank_2);
                }
                if(item.getRankingNum()==3){
                    realImageRank.setImageResource(R.drawable.ic_game_rank_3);
                }
                realImageRank.setVisibility(View.VISIBLE);
            } else {
                realRank.setVisibility(View.VISIBLE);
                realImageRank.setVisibility(View.GONE);
            }

            // The number is set in both branches, and for medal ranks it stays hidden.
            realRank.setText(item.getRankingNum()+"");
            GlideImageUtils.setImage(mContext, item.getIcon(), realImagePhoto);
            realFamily.setText(item.getNickName()+"");
            realScore.setText(item.getIntegralNum()+"");
            // The reward passes through its string form into an int, then integer division by 100
            // drops the remainder, so 1250 becomes 12. parseInt throws on text that is not a whole
            // number, such as "12.5", and the catch below absorbs that.
            int money = Integer.parseInt(item.getRewardMoney()+"");
            int yuan = money / 100;
            realBonus.setText(yuan+"");
        }catch (Exception e){
        }
    }
}
