/*
 * Lists the answer choices of a quiz question, one item_qa_game_answer row per answer entity. Each
 * row shows the answer's content text in a single text view.
 */
package com.example.basemode.adapter.game;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.R;
import com.example.basemode.entity.QuestionEntity;

import java.util.List;

public class QaGameAnswerAdapter extends BaseQuickAdapter<QuestionEntity.answer, BaseViewHolder> {

    public QaGameAnswerAdapter(List<QuestionEntity.answer> data) {
        super(R.layout.item_qa_game_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionEntity.answer item) {
        TextView tvAnswerContent = helper.getView(R.id.rv_qa_game_answer_item);
        // The text is set on every bind, so a recycled row shows the current answer.
        tvAnswerContent.setText(item.getContent());
    }
}
