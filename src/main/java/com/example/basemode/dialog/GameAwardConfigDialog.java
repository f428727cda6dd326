/*
 * Shows the answer-reward tiers in the shared game list dialog: the constructor sends the rewards
 * request with an empty parameter map, and httpResponse fills the list when the answer arrives.
 */
package com.example.basemode.dialog;

import android.app.Activity;

import com.example.basemode.R;
import com.example.basemode.adapter.game.GameAnswerRewardAdapter;
import com.example.basemode.entity.AnswerRewardsEntity;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;

import java.util.HashMap;

/**
 * 答题奖励说明：/play/answer/rewards 的各档奖励
 */
public class GameAwardConfigDialog extends GameListDialog {

    public GameAwardConfigDialog(Activity context) {
        super(context, R.string.game_award_title);
        // request turns the path and map into the body and decrypt manager, then hands both to
        // this lambda, which picks the rewards endpoint.
        request("/play/answer/rewards", new HashMap<>(), (decryptManager, body) ->
                RtRxOkHttp.getApiService(decryptManager).getAnswerRewards(body));
    }

    @Override
    public void httpResponse(Object response, boolean success, int type) {
        BaseModel<AnswerRewardsEntity> baseModel = (BaseModel<AnswerRewardsEntity>) response;
        // Only code 200 with data sets an adapter; any other answer leaves the list showing
        // nothing.
        if (baseModel != null && baseModel.code == 200 && baseModel.data != null) {
            recyclerView.setAdapter(new GameAnswerRewardAdapter(baseModel.data.getAnswerRewards()));
        }
    }
}
