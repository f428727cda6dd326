/*
 * Renders withdrawal amount options as cells that can be selected. Each cell shows the amount
 * divided by 100 and an optional prompt label. Its colors and background depend on whether the
 * status marks it as available. Its selected state mirrors the item's checked flag, so changing
 * that flag and rebinding the row updates the highlight.
 */
package com.example.basemode.adapter.withdraw;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.WithDraw;
import com.mirenor.mclibrary.utils.LogUtils;

import java.util.List;

public class WithDrawAdapter extends BaseQuickAdapter<WithDraw.WithDrawal, BaseViewHolder> {

    public WithDrawAdapter(List<WithDraw.WithDrawal> list) {
        super(R.layout.item_with_draw_layout, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, WithDraw.WithDrawal item) {
        TextView withDrawBg = helper.getView(R.id.tv_withdraw_bg);
        TextView withDrawTip = helper.getView(R.id.tv_withdraw_tip);
        // Float division keeps the fraction, so 150 shows as "1.5" and 1000 as "10.0".
        withDrawBg.setText(String.valueOf(item.getMoney() / 100f));
        // The prompt is hidden when null or empty, so a recycled cell drops an earlier tip.
        if (!TextUtils.isEmpty(item.getPromptInfo())) {
            withDrawTip.setVisibility(View.VISIBLE);
            withDrawTip.setText(item.getPromptInfo());
        } else {
            withDrawTip.setVisibility(View.GONE);
        }

        // Only status 1 counts as available. Any other value, including 0, gets the disabled
        // colors and the shape_forme_ededed_bg background.
        if (item.getStatus() == 1) {
            withDrawBg.setEnabled(true);
            withDrawTip.setEnabled(true);
            withDrawTip.setTextColor(Color.parseColor("#9B5821"));
            withDrawBg.setTextColor(Color.parseColor("#303231"));
            LogUtils.e("WithDrawAdapter", "可点");
            withDrawBg.setBackgroundResource(R.drawable.shape_withdraw_rect_bg);
        } else {
            withDrawBg.setEnabled(false);
            withDrawTip.setEnabled(false);
            withDrawTip.setTextColor(Color.parseColor("#ffffff"));
            withDrawBg.setTextColor(Color.parseColor("#AFADAE"));
            LogUtils.e("WithDrawAdapter", "不可点");
            withDrawBg.setBackgroundResource(R.drawable.shape_forme_ededed_bg);
        }

        // Selection is set both ways on every bind because a recycled cell keeps its old selected
        // state.
        if (item.isChecked()) {
            withDrawBg.setSelected(true);
        } else {
            withDrawBg.setSelected(false);
        }

    }
}
