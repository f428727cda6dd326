/*
 * Shows the previous round's ranking in the shared game list dialog: the constructor sends the
 * ranking request with a type parameter, and httpResponse puts the returned answer ranking into
 * the list.
 */
package com.example.basemode.dialog;

import android.app.Activity;

import com.example.basemode.R;
import com.example.basemode.adapter.game.GameHistoryListAdapter;
import com.example.basemode.entity.GetRankListEntity;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 上期获奖名单：/play/answer/listRanking type "2"，上一局的排名
 */
public class GameHistoryRankDialog extends GameListDialog {

    public GameHistoryRankDialog(Activity context) {
        super(context, R.string.game_history_title);
        Map<String, Object> map = new HashMap<>();
        // The type is sent as the string "2", not as a number.
        map.put("type", "2");
        request("/play/answer/listRanking", map, (decryptManager, body) ->
                RtRxOkHttp.getApiService(decryptManager).getRankList(body));
    }

    @Override
    public void httpResponse(Object response, boolean success, int type) {
        BaseModel<GetRankListEntity> baseModel = (BaseModel<GetRankListEntity>) response;
        // A response without code 200 or without data sets no adapter, so the list stays blank.
        if (baseModel != null && baseModel.code == 200 && baseModel.data != null) {
            recyclerView.setAdapter(new GameHistoryListAdapter(baseModel.data.getAnswerRanking()));
        }
    }
}
