package com.example.basemode.entity;

import java.util.List;

/**
 * One quiz question with its answer options; exactly one option is right.
 */
public class QuestionEntity {
    private String id;
    private String title; //题目
    /**
     * The right option is marked by its own right flag, not by an index on the question.
     */
    private List<answer> answers;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<answer> getAnswers() {
        return answers;
    }

    /**
     * One answer option.
     */
    public static class answer {
        private String content; //选项文字
        private boolean right; //是否正确答案

        public String getContent() {
            return content;
        }

        public boolean isRight() {
            return right;
        }
    }
}
