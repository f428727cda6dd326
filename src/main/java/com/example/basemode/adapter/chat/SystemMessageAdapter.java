/*
 * Binds each system message entity to one row of item_system_message_layout. Its time, title and
 * content each go into their own text view.
 */
package com.example.basemode.adapter.chat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.SystemMessageEntity;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageEntity, BaseViewHolder> {

    public SystemMessageAdapter(List<SystemMessageEntity> data) {
        super(R.layout.item_system_message_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageEntity item) {
        // All three texts are set on every bind, so a recycled row never keeps an earlier
        // message's values.
        helper.setText(R.id.tv_system_message_time, item.getTime());
        helper.setText(R.id.tv_system_message_title, item.getTitle());
        helper.setText(R.id.tv_system_message_content, item.getContent());
    }
}
