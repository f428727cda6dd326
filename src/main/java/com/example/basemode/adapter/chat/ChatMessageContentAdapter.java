/*
 * Binds each MessageEntity to a chat row that holds both a right-hand and a left-hand layout.
 * getSelfOrOther picks the side: 1 shows the right layout and hides the left, and any other value
 * does the reverse. Within the visible side, getType picks the child views: 1 is text, 2 is an
 * emoji found by showEmoji, and 3 is an image loaded from the content string. On the left only, 4
 * is a red-packet card and 5 is a task card, and both are clickable. Name and avatar are written
 * to both sides before the side is chosen, so the visible side always has them.
 */
package com.example.basemode.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.EmojiEntity;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.utils.DataUtils;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.LogUtils;

import java.util.List;

public class ChatMessageContentAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

	public ChatMessageContentAdapter(List<MessageEntity> data) {
		super(R.layout.item_message_content_layout, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, MessageEntity item) {
		LinearLayout rightMsgDiv = helper.getView(R.id.lly_right_message_div);
		ImageView rightHeadImage = helper.getView(R.id.im_right_message_user_headimage);
		LinearLayout rightMsgContentDiv = helper.getView(R.id.lly_right_message_content_div);
		TextView rightUserName = helper.getView(R.id.tv_right_message_user_name);
		TextView rightMessageContent = helper.getView(R.id.tv_right_message_content);
		ImageView rightMessageEmoji = helper.getView(R.id.im_right_message_emoji);
		ImageView rightMessageImage = helper.getView(R.id.im_right_message_image);


		LinearLayout leftMsgDiv = helper.getView(R.id.lly_left_message_div);
		ImageView leftHeadImage = helper.getView(R.id.im_left_message_user_headimage);
		LinearLayout leftMsgContentDiv = helper.getView(R.id.lly_left_message_content_div);
		TextView leftUserName = helper.getView(R.id.tv_left_message_user_name);
		TextView leftMessageContent = helper.getView(R.id.tv_left_message_content);
		ImageView leftMessageEmoji = helper.getView(R.id.im_left_message_emoji);
		ImageView leftMessageImage = helper.getView(R.id.im_left_message_image);

		RelativeLayout leftMessageRed = helper.getView(R.id.lly_left_message_red_div);
		TextView leftMessageRedUsername = helper.getView(R.id.tv_left_message_red);
		ImageView leftMessageRedImage = helper.getView(R.id.im_red_package_bg);

		RelativeLayout leftMessageTaskCard = helper.getView(R.id.rel_left_message_task_div);
		ImageView leftTaskCardUserHeadImage = helper.getView(R.id.im_left_message_task_user_head);
		TextView leftTaskCardUserName = helper.getView(R.id.tv_left_message_task_user_name);

		//填充用户名
		rightUserName.setText(item.getNickName());
		leftUserName.setText(item.getNickName());

		//填充用户的头像
		GlideImageUtils.setImage(mContext, item.getUserIcon(), rightHeadImage);
		GlideImageUtils.setImage(mContext, item.getUserIcon(), leftHeadImage);

		//判断是左侧还是右侧的消息
		if (item.getSelfOrOther() == 1) {//1表示自己
			// Views on the hidden side are left as they were; only the visible side's children are
			// set below.
			leftMsgDiv.setVisibility(View.GONE);
			rightMsgDiv.setVisibility(View.VISIBLE);

			//右侧
			switch (item.getType()){
				// Each case sets visibility for the children it relies on, because
				// BaseQuickAdapter reuses row views and a row bound earlier with another type may
				// have left other children visible.
				case 1:
					rightMsgContentDiv.setVisibility(View.VISIBLE);
					rightMessageContent.setVisibility(View.VISIBLE);
					rightMessageEmoji.setVisibility(View.GONE);
					rightMessageImage.setVisibility(View.GONE);
					rightMessageContent.setText(item.getContent());
					break;
				case 2:
					rightMsgContentDiv.setVisibility(View.VISIBLE);
					rightMessageContent.setVisibility(View.GONE);
					rightMessageEmoji.setVisibility(View.VISIBLE);
					rightMessageImage.setVisibility(View.GONE);
					showEmoji(item,rightMessageEmoji);
					break;
				case 3:
					// The text and emoji views are not reset in this case; the content container
					// that holds them is hidden instead.
					rightMsgContentDiv.setVisibility(View.GONE);
					rightMessageImage.setVisibility(View.VISIBLE);
					LogUtils.e("图片地址==",item.getContent());
					GlideImageUtils.setMessageImage(mContext, item.getContent(), rightMessageImage);
					break;
				case 4:
					// On the right, types 4 and 5 hide both the content container and the image,
					// and no card exists on this side to show.
					rightMsgContentDiv.setVisibility(View.GONE);
					rightMessageImage.setVisibility(View.GONE);
					break;
				case 5:
					rightMsgContentDiv.setVisibility(View.GONE);
					rightMessageImage.setVisibility(View.GONE);
					break;
				default:
					break;
			}

		} else {
			leftMsgDiv.setVisibility(View.VISIBLE);
			rightMsgDiv.setVisibility(View.GONE);
			switch (item.getType()){
				case 1:
					leftMsgContentDiv.setVisibility(View.VISIBLE);
					leftMessageContent.setVisibility(View.VISIBLE);
					leftMessageEmoji.setVisibility(View.GONE);
					leftMessageImage.setVisibility(View.GONE);
					// Left-hand cases also hide the red-packet and task-card containers, which
					// exist only on this side.
					leftMessageRed.setVisibility(View.GONE);
					leftMessageTaskCard.setVisibility(View.GONE);
					leftMessageContent.setText(item.getContent());
					break;
				case 2:
					leftMsgContentDiv.setVisibility(View.VISIBLE);
					leftMessageContent.setVisibility(View.GONE);
					leftMessageEmoji.setVisibility(View.VISIBLE);
					leftMessageImage.setVisibility(View.GONE);
					leftMessageRed.setVisibility(View.GONE);
					leftMessageTaskCard.setVisibility(View.GONE);
					showEmoji(item,leftMessageEmoji);
					break;
				case 3:
					leftMsgContentDiv.setVisibility(View.GONE);
					leftMessageRed.setVisibility(View.GONE);
					leftMessageImage.setVisibility(View.VISIBLE);
					leftMessageTaskCard.setVisibility(View.GONE);
					// The content string is logged and then used as the image source.
					LogUtils.e("图片地址==",item.getContent());
					GlideImageUtils.setMessageImage(mContext, item.getContent(), leftMessageImage);
					break;
				case 4:
					leftMsgContentDiv.setVisibility(View.GONE);
					leftMessageImage.setVisibility(View.GONE);
					leftMessageRed.setVisibility(View.VISIBLE);
					leftMessageTaskCard.setVisibility(View.GONE);
					// Registers the red-packet container for the adapter's child-click callback,
					// so a tap reaches the listener set with setOnItemChildClickListener.
					helper.addOnClickListener(R.id.lly_left_message_red_div);
					// An opened packet switches to the received icon and hides its label. An
					// unopened one shows the packet background with the content string as its
					// label.
					if(item.isRead()){//打开后图标和文字变化
						leftMessageRedImage.setImageResource(R.drawable.icon_received_red);
						leftMessageRedUsername.setVisibility(View.GONE);
					}else {
						leftMessageRedImage.setImageResource(R.drawable.icon_message_red_package_bg);
						leftMessageRedUsername.setVisibility(View.VISIBLE);
						leftMessageRedUsername.setText(item.getContent());
					}
					break;
				case 5:
					leftMsgContentDiv.setVisibility(View.GONE);
					leftMessageImage.setVisibility(View.GONE);
					leftMessageRed.setVisibility(View.GONE);
					leftMessageTaskCard.setVisibility(View.VISIBLE);
					// Registers the task card for child clicks in the same way. The card's avatar
					// repeats the user icon, and its label wraps the nick name, so nick name A
					// gives "来自玩家A的求助".
					helper.addOnClickListener(R.id.rel_left_message_task_div);
					GlideImageUtils.setImage(mContext, item.getUserIcon(), leftTaskCardUserHeadImage);
					leftTaskCardUserName.setText("来自玩家"+item.getNickName()+"的求助");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Scans the list from DataUtils.getEmojiEntities in order and loads the first entry whose
	 * getEmojiStr equals the message content. When nothing matches, the image view is not touched.
	 */
	private void showEmoji(MessageEntity entity, ImageView imageView){
		for (EmojiEntity e : DataUtils.getEmojiEntities()){
			if(e.getEmojiStr().equals(entity.getContent())){
				GlideImageUtils.setImage(mContext, e.getEmojiRes(), imageView);
				break;
			}
		}
	}
}
