package com.example.basemode.entity;

import java.util.List;

/**
 * Questions of one quiz round from /play/answer/questions, asked in list order.
 */
public class GetQuestionsEntity {
    private List<QuestionEntity> questions;

    public List<QuestionEntity> getQuestions() {
        return questions;
    }
}
