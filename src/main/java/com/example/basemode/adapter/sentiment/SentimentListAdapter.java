/*
 * Fills the sentiment ranking list, one row per entry, showing the rank, avatar, nickname and
 * sentiment value. Only rank 1 gets an image badge, ic_sentiment_top, in place of its number, and
 * every rank above 1 shows the number as text. Avatars load through GlideImageUtils with the
 * adapter's context.
 */
package com.example.basemode.adapter.sentiment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.SentimentRankBean;
import com.mirenor.mclibrary.utils.GlideImageUtils;

import java.util.List;

public class SentimentListAdapter extends BaseQuickAdapter<SentimentRankBean.Rank, BaseViewHolder> {

    /**
     * Views of the row bound most recently, replaced on each convert call.
     */
    public TextView realRank;
    public ImageView realImageRank;
    public ImageView realImagePhoto;
    public TextView realName;
    public TextView realScore;

    public SentimentListAdapter(List<SentimentRankBean.Rank> data) {
        super(R.layout.item_enter_sentiment_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SentimentRankBean.Rank item) {
        realRank = helper.getView(R.id.tv_enter_sentiment_rank);
        realImageRank = helper.getView(R.id.iv_enter_sentiment_rank);
        realImagePhoto = helper.getView(R.id.iv_enter_sentiment_avatar);
        realName = helper.getView(R.id.tv_enter_sentiment_name);
        realScore = helper.getView(R.id.tv_enter_sentiment);

        // Each branch sets both visibilities because rows are recycled. A row reused from rank 1
        // for rank 5 hides the badge and shows "5" again.
        if (item.getRankingNum() <= 1) {
            realRank.setVisibility(View.GONE);
            if (item.getRankingNum() == 1) {
                realImageRank.setImageResource(R.drawable.ic_sentiment_top);
            }
            realImageRank.setVisibility(View.VISIBLE);
        } else {
            realRank.setVisibility(View.VISIBLE);
            realImageRank.setVisibility(View.GONE);
        }

        // The rank number is set in both cases, and for first place it stays hidden behind the
        // badge.
        realRank.setText(String.valueOf(item.getRankingNum()));
        GlideImageUtils.setImage(mContext, item.getIcon(), realImagePhoto);
        realName.setText(String.valueOf(item.getNickName()));
        // The sentiment value is shown as is, with no division or unit.
        realScore.setText(String.valueOf(item.getSentiment()));

    }
}
