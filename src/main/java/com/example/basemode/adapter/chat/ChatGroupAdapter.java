/*
 * Binds each ChatGroupEntity to one row of a chat group list. The avatar and the read-package
 * label are chosen by row position, and the one-line preview of the last message is chosen by
 * message type. An unread badge is shown for a positive count. BaseQuickAdapter calls convert for
 * each row it binds.
 */
package com.example.basemode.adapter.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.ChatGroupEntity;
import com.example.basemode.utils.span.SpannableStringUtils;
import com.example.basemode.views.floating.utils.TextUtil;
import com.mirenor.mclibrary.utils.GlideImageUtils;

import java.util.List;

public class ChatGroupAdapter extends BaseQuickAdapter<ChatGroupEntity, BaseViewHolder> {


    public ChatGroupAdapter(List<ChatGroupEntity> data) {
        super(R.layout.item_chat_gout_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGroupEntity item) {
        //根据不同的位置填充不同的头像
        int position = helper.getAdapterPosition();

        //公共部分
        ImageView chatGroupHead = helper.getView(R.id.im_chat_grou_headimage);
        TextView groupName = helper.getView(R.id.tv_chat_group_name);


        //剩余的最后一条消息，所有情况都显示的
        TextView chatGroupMessageContent = helper.getView(R.id.tv_chat_group_messag_content);
        TextView readPackage = helper.getView(R.id.tv_chat_group_read_package);
        TextView tvUnreadNum = helper.getView(R.id.tv_unread_num);

        groupName.setText(item.getGroupName());


        // Avatars are fixed drawables picked by adapter position, not by the entity, so reordering
        // the list changes which group gets which avatar. The read-package label is visible only
        // on the first row, and rows past position 2 set neither the avatar nor the label.
        switch (position){
            case 0://第一个群
                GlideImageUtils.setImage(mContext, R.drawable.icon_family_group_headimg,chatGroupHead);
                readPackage.setVisibility(View.VISIBLE);
                break;
            case 1://第二个群
                GlideImageUtils.setImage(mContext, R.drawable.icon_with_region_headimg,chatGroupHead);
                readPackage.setVisibility(View.GONE);
                break;
            case 2://系统消息
                GlideImageUtils.setImage(mContext, R.drawable.icon_system_mesage_headimg,chatGroupHead);
                readPackage.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        String userName = item.getLastMessageUserName();
        String content = item.getLastMessageContent();


        // A null or empty name or content becomes "", so the concatenated preview never shows the
        // text "null".
        if(TextUtil.isEmpty(userName)){
            userName = "";
        }


        if(TextUtil.isEmpty(content)){
            content = "";
        }

        int type = item.getMessageType();

        // Type 1 shows the name followed by the content. Types 2, 3 and 5 show the name followed
        // by a bracketed tag, and any other type sets no text.
        switch (type){
            case 1://纯文本消息
                chatGroupMessageContent.setText(userName+content);
                break;
            case 2://[表情]
                chatGroupMessageContent.setText(userName+"[表情]");
                break;
            case 3://[图片]
                chatGroupMessageContent.setText(userName+"[图片]");
                break;
            case 4://[有人@你]
                // Type 4 builds a coloured span: the mention label in red, the raw
                // getLastMessageUserName value in grey, then a red "[红包]" tag. It uses neither the
                // normalised userName nor the message content.
                chatGroupMessageContent.setText(SpannableStringUtils.getBuilder("有人@你")
                        .setForegroundColor(Color.parseColor("#EE5655"))
                        .append(item.getLastMessageUserName())
                        .setForegroundColor(Color.parseColor("#ABABAB"))
                        .append("[红包]")
                        .setForegroundColor(Color.parseColor("#EE5655")).create());
                break;
            case 5://[主线任务卡]
                chatGroupMessageContent.setText(userName+"[主线任务卡]");
                break;
            default:
                break;
        }

        int unReadNum = item.getUnreadMessage();

        if (unReadNum > 0){
            tvUnreadNum.setVisibility(View.VISIBLE);
            // The badge is capped at 99, so 150 unread shows "99" and 7 shows "7"; zero or a
            // negative count hides it.
            tvUnreadNum.setText(""+(unReadNum>99?99:unReadNum));
        }else {
            tvUnreadNum.setVisibility(View.GONE);
        }
    }
}
