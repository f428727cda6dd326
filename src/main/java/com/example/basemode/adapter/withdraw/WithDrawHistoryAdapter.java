/*
 * Binds withdrawal history records to rows showing amount, time and status message. The amount is
 * divided by 100 as a float and followed by 元, the timestamp is formatted by
 * DateUtils.stampToDate, and the message is shown as given.
 */
package com.example.basemode.adapter.withdraw;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.WithDrawHistory;
import com.mirenor.mclibrary.utils.currency.DateUtils;

import java.util.List;

public class WithDrawHistoryAdapter extends BaseQuickAdapter<WithDrawHistory, BaseViewHolder> {

    public WithDrawHistoryAdapter(List<WithDrawHistory> data) {
        super(R.layout.item_with_draw_history_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawHistory item) {
        TextView tvWithDrawMoney = helper.getView(R.id.tv_withdraw_money);
        TextView tvWithDrawTime = helper.getView(R.id.tv_withdraw_time);
        TextView tvWithDrawStatus = helper.getView(R.id.tv_withdraw_status);
        // Fields are only shown when present; a zero amount, zero timestamp or empty message
        // clears the recycled row's old text.
        if (item.getWithdrawalNum() > 0) {
            // Float division keeps cents, so 12345 becomes "123.45元" and 500 becomes "5.0元".
            // Negative amounts also fall into the blank branch.
            tvWithDrawMoney.setText(item.getWithdrawalNum() / 100f + "元");
        } else {
            tvWithDrawMoney.setText("");
        }

        // A zero or negative timestamp blanks the field instead of being formatted.
        if (item.getTs() > 0) {
            tvWithDrawTime.setText(DateUtils.stampToDate(item.getTs()));
        } else {
            tvWithDrawTime.setText("");
        }

        // A null message counts as empty under TextUtils.isEmpty and also blanks the status.
        if (!TextUtils.isEmpty(item.getMessage())) {
            tvWithDrawStatus.setText(item.getMessage());
        } else {
            tvWithDrawStatus.setText("");
        }
    }
}
