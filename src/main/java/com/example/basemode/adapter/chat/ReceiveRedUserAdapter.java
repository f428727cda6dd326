/*
 * Binds each ReceiveRedPackageUserEntity to one row. The avatar is loaded from getUserIcon through
 * GlideImageUtils, and getNickName, getTime and getCoin are written as text to three TextViews
 * looked up by id.
 */
package com.example.basemode.adapter.chat;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.ReceiveRedPackageUserEntity;
import com.mirenor.mclibrary.utils.GlideImageUtils;

import java.util.List;

public class ReceiveRedUserAdapter extends BaseQuickAdapter<ReceiveRedPackageUserEntity, BaseViewHolder> {

	public ReceiveRedUserAdapter(List<ReceiveRedPackageUserEntity> data) {
		super(R.layout.item_receive_red_user_layout, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ReceiveRedPackageUserEntity item) {

		ImageView userHeadImg = helper.getView(R.id.im_user_head_image);



		GlideImageUtils.setImage(mContext,item.getUserIcon(),userHeadImg);

		helper.setText(R.id.tv_user_nike_name,item.getNickName());
		helper.setText(R.id.tv_receive_time,item.getTime());
		helper.setText(R.id.tv_red_money,item.getCoin());


	}
}
