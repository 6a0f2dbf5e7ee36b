/*
 * Nested holders for a quiz question: the question text and its options, where each option has an
 * index label, its text and a flag saying whether it is the answer.
 */
package com.zaldevo.imooc.logic.model;

import java.util.List;

public class QuizModel {
    public static class DataBean {
        public static class ItemQuestionBeanListBean {
            /** One single-choice question: its text and its options. */
            public static class QuestionInfoBean {
                /**
                 * Both fields are final and set only by the constructor; the option list is kept
                 * by reference, so later changes to the caller's list show up here.
                 */
                private final String body;
                private final List<ItemListBean> itemList;

                public QuestionInfoBean(String body, List<ItemListBean> itemList) {
                    this.body = body;
                    this.itemList = itemList;
                }

                public String getBody() { return body; }
                public List<ItemListBean> getItemList() { return itemList; }

                public static class ItemListBean {
                    private final String index;
                    private final String content;
                    /**
                     * Marks this option as the correct one; nothing here checks that exactly one
                     * option of a question has it set.
                     */
                    private final boolean answer;

                    public ItemListBean(String index, String content, boolean answer) {
                        this.index = index;
                        this.content = content;
                        this.answer = answer;
                    }

                    public String getIndex() { return index; }
                    public String getContent() { return content; }
                    public boolean isAnswer() { return answer; }
                }
            }
        }
    }
}
