package com.zaldevo.imooc.logic.model;

import java.util.List;

public class QuizModel {
    public static class DataBean {
        public static class ItemQuestionBeanListBean {
            public static class QuestionInfoBean {
                public String getBody() { return null; }
                public List<ItemListBean> getItemList() { return null; }

                public static class ItemListBean {
                    public String getIndex() { return null; }
                    public String getContent() { return null; }
                    public boolean isAnswer() { return false; }
                }
            }
        }
    }
}
