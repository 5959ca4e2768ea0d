/*
 * Gathers the field names used in JSON exchanged with the server, so request builders and parsers
 * share one spelling. The outer constants cover the response status and common ids. Nested classes
 * group the keys for notices, homework, file extensions, student app info and orders. Several
 * names map to the same string; for example, MakeOrderInfo.HTTP_TYPE equals TYPE, so either
 * constant addresses the same field.
 */
package com.example.hedingding.util;

/**
 * json通信JSON tag
 */
public class JsonUtil {
    public static final String ID = "id";
    public static final String TYPE = "type";

    /**
     * Holds the numeric status; OtherUtils reads this same key with getInt and treats 200 and 201
     * specially.
     */
    public static final String STATE = "state";
    public static final String STATE_MSG = "state_msg";
    public static final String SUCCESS = "success";
    /**
     * Maps to the plain key token, the same string as Globals.BundleKey.TOKEN.
     */
    public static final String RONG_TOKEN = "token";

    public static final String TEACHERID = "teacherid";
    public static final String HOMEWORK = "homework";
    public static final String NOTICE = "notice";
    public static final String FILETYPE = "filetype";
    public static final String MALLSTATUS = "mallstatus";

    /**
     * Notice, Homework and FileType are inner classes, but their compile-time constants are still
     * read through the class name without an instance.
     */
    public class Notice {
        public static final String CONTENT = "content";
        public static final String SEND_ID = "senduid";
        public static final String FLAG = "flag";
        public static final String TITLE = "title";
        public static final String CLASS_ID = "classid";
        public static final String SCHOOL_ID = "schoolid";
    }

    /**
     * Homework repeats Notice's key strings (content, senduid, flag, title, schoolid, classid), so
     * one parser can read both; its title constant is spelled TILE.
     */
    public class Homework {
        public static final String CONTENT = "content";
        public static final String SEND_ID = "senduid";
        public static final String FLAG = "flag";
        public static final String TILE = "title";
        public static final String SCHOOL_ID = "schoolid";
        public static final String CLASS_ID = "classid";
        public static final String COURSE_ID = "courseid";
        public static final String FINISH_TIME = "finishtime";

        public static final String AUDIO_DURATION = "duration";
        public static final String AUDIO_URL = "audiourl";
    }

    /**
     * The extension values carry no leading dot.
     */
    public class FileType {
        public static final String JPEG = "jpg";
        public static final String AMR = "amr";
        public static final String AAC = "aac";
    }

    /**
     * These are the same strings as the matching Globals.IntentKey constants, so a value parsed
     * under one key can be passed on under the other unchanged.
     */
    public static class StudentInfoKey {
        public final static String APPNAME = "appname";
        public final static String STATE_MSG = "state_msg";
        public static final String APPPACKAGE = "apppackage";
        public static final String APPURL_IOS = "appurl_ios";
        public static final String APPURL_AND = "appurl_and";
        public static final String APPALERT = "appalert";
        public final static String DEVICETYPE = "devicetype";
    }

    public static class MakeOrderInfo {
        /**
         * 学校id
         */
        public static final String SCHOOLID = "schoolid";
        public static final String SYSTYPE = "systype";
        public static final String SYSVERSION = "sysversion";
        /**
         * 付款方式
         */
        public static final String PAYTYPE = "paytype";
        /**
         * 公司名称，学校名称，幼儿园名称
         */
        public static final String PRODUCTNAME = "productname";
        /**
         * 产品id
         */
        public static final String PRODUCTID = "productid";
        /**
         * 购买的学生账户
         */
        public static final String STUDENTID = "studentid";
        /**
         * HTTP_PARENTID and PARENTID are both parentid, so either one addresses the same order
         * field.
         */
        public static final String HTTP_PARENTID = "parentid";
        public static final String CLASSID = "classid";
        public static final String HTTP_TYPE = "type";
        public static final String NOTIFY_URL = "notify_url";
        public static final String HTTP_FILETYPE = "filetype";
        public static final String PARENTID = "parentid";
        public static final String TRUENAME = "truename";
        public static final String IDCARDADDR = "idcardaddr";
        public static final String IDCARDNUM = "idcardnum";
        public static final String NUMBER = "number";
        public static final String PRODUCTS = "products";
        public static final String FEE = "fee";
        public static final String CREATETIME = "createtime";
        public static final String PAYID = "payid";
        public static final String SECRET = "secret";
        public static final String HTTP_IDCARDINFOID = "idcardinfoid";
        public static final String OUT_TRADE_NO = "out_trade_no";

    }
}
