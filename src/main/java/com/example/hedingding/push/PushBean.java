/*
 * Models a push message as two parts. The body carries a title, text and a custom payload; the
 * extra carries a platform message and a list of per-student counts. Nothing in these classes
 * assigns a field, so each getter returns null unless something outside fills it. The snake_case
 * field names are the only link to those incoming keys.
 */
package com.example.hedingding.push;

import java.util.List;

/**
 * 描述：友盟推送消息体
 */
public class PushBean {

    private BodyBean body;
    private ExtraBean extra;

    public BodyBean getBody() {
        return body;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class BodyBean {
        private String title;
        private String text;
        private Custom custom;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public Custom getCustom() {
            return custom;
        }
    }

    public static class Custom {
        private String type;
        private String imsi;
        private String message;

        public String getType() {
            return type;
        }

        public String getImsi() {
            return imsi;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class ExtraBean {
        private WjxPlatformMsgBean wjx_platform_msg;
        /**
         * Null when absent, not an empty list, so callers must check before iterating.
         */
        private List<WjxArrBean> wjx_arr;

        public WjxPlatformMsgBean getWjx_platform_msg() {
            return wjx_platform_msg;
        }

        public List<WjxArrBean> getWjx_arr() {
            return wjx_arr;
        }
    }
}
