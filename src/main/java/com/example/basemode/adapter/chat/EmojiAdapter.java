/*
 * Binds each EmojiEntity to a cell by loading its getEmojiRes resource into the emoji_image view
 * through GlideImageUtils; the cell shows nothing else.
 */
package com.example.basemode.adapter.chat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.EmojiEntity;
import com.mirenor.mclibrary.utils.GlideImageUtils;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<EmojiEntity, BaseViewHolder> {

    public EmojiAdapter(List<EmojiEntity> data) {
        super(R.layout.item_emoji_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiEntity item) {
        GlideImageUtils.setImage(mContext, item.getEmojiRes(),helper.getView(R.id.emoji_image));
    }
}
