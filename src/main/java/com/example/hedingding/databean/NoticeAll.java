/*
 * Holds a state string and a list of school notices, each a title and content text, readable only
 * through getters.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * 描述：学校公告
 */
public class NoticeAll extends BaseBean {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
