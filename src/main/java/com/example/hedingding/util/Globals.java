/*
 * Holds the app's shared constants: server hosts with a mode switch, request and result codes, and
 * the string keys and tag values that screens put into and read from bundles and intents.
 * getDoMain is the only method, and it picks the request host from DEBUG_MODE on every call, so
 * changing DEBUG_MODE or DOMAIN at runtime affects all later calls. Several fields are static but
 * not final and can be reassigned. The nested classes only group values by use and share no other
 * state. Keys are matched as exact, case-sensitive strings, so a value written under one key is
 * read back only under that same string.
 */
package com.example.hedingding.util;

/**
 * 常量类
 *
 */
public final class Globals {
    /**
     * 成功的错误代码
     */
    public static final int SUCESSCODE = 200;
    /**
     * Not final, so it can be replaced at runtime; getDoMain returns whatever it holds at call
     * time when DEBUG_MODE is 0.
     */
    public static String DOMAIN = "http://app.example/";
    /**
     * Kept apart from DOMAIN and not touched by DEBUG_MODE, so switching modes never changes it.
     */
    public static final String DEFAULTNETURL = "http://jw.cq.gov.cn/";
    /**
     * 微信的APPID
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    /**
     * 微信支付商户号
     */
    public static final String PARTNERID = "YOUR_PARTNER_ID";
    /**
     * Read by getDoMain on every call: 0 selects DOMAIN, 1 selects the fixed test host, and any
     * other value makes getDoMain return an empty string.
     */
    public static int DEBUG_MODE = 0;// 0 正式 1测试
    /**
     * 获取请求域名
     *
     * @return
     */
    public static String getDoMain() {
        // Starting empty gives the result for an unmatched mode; for example, DEBUG_MODE set to 2
        // falls through both branches and returns the empty string.
        String domain = "";
        if (DEBUG_MODE == 0) {// 正式
            // DOMAIN is read here rather than cached, so a reassigned DOMAIN takes effect on the
            // very next call.
            domain = DOMAIN;
        } else if (DEBUG_MODE == 1) {// 测试
            // The test host is a literal, so reassigning DOMAIN has no effect while this mode is
            // active.
            domain = "http://test.example/";
        }
        return domain;
    }

    /**
     * EditText无数据显示为空
     */
    public static String NULLEDD = "";

    //layout跳转与请求
    public static class RequestCode {
        /**
         * Request codes run from 100 to 105 and the result codes below run from 1000 to 1005, so
         * the two ranges never overlap and one int can't be mistaken for the other.
         */
        public static final int FORCLASSDATA = 100;//获取班级群
        public static final int FORLOCALPIC = 101;//获取本地图片
        public static final int FORCHOICESTU = 102;//获取选择学生
        public static final int FORMODELCONTENT = 103;//获取模板选中的内容
        public static final int FORCOURSE = 104;//获取课程
        public static final int FORTAKEPIC = 105;//获取拍照
    }

    /**
     * For each of the five codes here, the value equals the request code with the same comment
     * plus 900; for example, FORCOURSE 104 pairs with GETCOURSE 1004. The local-picture request
     * 101 has no counterpart, and no result uses 1001.
     */
    public static class ResultCode {
        public static final int GETCLASSDTA = 1000;//获取班级群
        public static final int GETCHOICEDSTU = 1002;//获取选中的学生
        public static final int GETMODELCONTENT = 1003;//获取选中的模板
        public static final int GETCOURSE = 1004;//获取课程
        public static final int GETTAKENPIC = 1005;//获取拍照
    }

    /**
     * Several keys here share strings with IntentKey; for example, ISTEACHER is isTeacher in both.
     * SCHOOLID differs by case (schoolid here, schoolID there), so a value must be read with the
     * key from the same class that wrote it.
     */
    public static final class BundleKey {
        public final static String USERNAME = "userName";
        public final static String PASSWORD = "password";
        public final static String MOBILE = "mobile";
        public final static String URL = "url";
        public final static String TOKEN = "token";
        public final static String SCHOOLID = "schoolid";
        public final static String BANNERLIST = "bannerList";
        public final static String GROUPFRIENDLIST = "groupfriendlist";
        public final static String USERID = "USERID";
        //学生列表
        public final static String STUDENTLIST = "studentList";
        /**
         * TITLE and STUORDER are not final, so reassigning them changes the key under which later
         * callers store and look up values.
         */
        public static String TITLE = "title";
        public static final String CLASSLISTARRAY = "classlistarray";
        public static final String COURSELISTARRAY = "courselistarray";
        public static final String TEACHERLISTARRAY = "teacherlistarray";
        public static final String TEACHERCOURSEARRAY = "teachercoursearray";
        public static final String OPENALL_CLASS = "openall_class";
        public static final String OPENALL_COURSE = "openall_course";
        public static final String ISTEACHER = "isTeacher";
        public static final String MAIN = "main";
        public static final String DEVICETYPE = "devicetype";
        public static final String ORDERNUM = "ordernum";
        public static final String ORDERTIME = "ordertime";
        public static final String PAYORDERBEAN = "payOrderBean";
        public static final String SITEURL = "siteurl";
        public static String STUORDER = "stuOrder";
    }

    /**
     * ID, GROUPFRIENDS and HOMEWORK are not final, unlike the other keys in this class, and can be
     * reassigned at runtime.
     */
    public static final class IntentKey {
        public static String ID = "id";
        //请求域名
        public final static String HOST = "host";
        //是否为老师
        public final static String ISTEACHER = "isTeacher";
        //年级名
        public final static String GRADENAME = "gradeName";
        //班级名
        public final static String CLASSNAME = "className";
        //学生列表
        public final static String STUDENTLIST = "studentList";
        //电话号码
        public final static String PHONENUM = "phoneNum";
        //默认的itemlayoutid
        public final static String ITEMLAYOUTID = "itemLayoutID";
        //学校id
        public final static String SCHOOLID = "schoolID";
        //班级id
        public final static String CLASSID = "classID";
        //考试id
        public final static String EXAMID = "examID";
        //科目id
        public final static String SUBJECTID = "subjectID";
        //科目名
        public final static String SUBJECTNAME = "subjectName";
        public final static String TAOCAN = "taoCan";
        public final static String SHOPBEAN = "shopBean";
        public final static String STUDENTBEAN = "studentBean";
        public final static String ATTENDANCETYPEBEAN = "attendanceTypeBean";
        /**
         * URL and DEVICETYPE use the same strings as their BundleKey namesakes, so either constant
         * addresses the same extra.
         */
        public final static String URL = "url";
        public final static String DEVICETYPE = "devicetype";
        public static String GROUPFRIENDS = "GroupFriends";
        public static String HOMEWORK = "homeworkData";
        public final static String POSITION = "position";
        public final static String DATABEAN = "dataBean";
        public final static String CLASSCOURSE = "classcourse";
        public static final String IMEI = "imei";
        public static final String ACTIVITYCLASS = "activityclass";
        public static final String CODE = "code";
        public static final String APPNAME = "appname";
        public static final String APPPACKAGE = "apppackage";
        public static final String APPURL_IOS = "appurl_ios";
        public static final String APPURL_AND = "appurl_and";
        public static final String APPALERT = "appalert";
        public static final String LISTDATA = "listData";
        public static final String LOCKMESSAGE = "lockMessage";
        public static final String ISLOCALFILE = "isLocalFile";
        public static final String NAME = "name";
        public static final String TOOLBAERIGHTACTION = "toolbarRightAction";
        public static final String STATE = "state";
        /**
         * 服务验证码
         */
        public static final String SERVER_VERIFYCODE = "servercode";
        /**
         * 订单页面跳转时携带的订单Bean对象
         */
        public static final String ORDERBEAN = "orderBean";
        /**
         * 当前学生列表的StuCommentBean
         */
        public static final String STUCOMMENTBEAN = "StuCommentBean";
        /**
         * TITLE matches the string of BundleKey.TITLE, while TOOLBARTITLE is a separate key, so
         * one intent can carry both titles side by side.
         */
        public static final String TITLE = "title";
        public static final String TOOLBARTITLE = "toolbarTitle";
        public static final String STRINGCONTENT = "stringContent";
    }

    //层级跳转和请求的关键字
    public static final class IntentValue {
        //智慧家校的注册页面
        public static final String BINDPHONEACTIVITY = "BindPhoneActivity";
        //消息主页面的班级群和课程群的的跳转
        public static final String CIRCLEACTIVITY = "CircleActivity";
        //某个班级某门课程的考勤页面
        public static final String ATTENDANCESTUACTIVITY = "AttendanceStuActivity";
        //评论菜单
        public static final String COMMENTSTUACTIVITY = "CommentStuActivity";
        //智慧班牌的首页
        public static final String WJXSHOPACTIVITY = "WjxShopActivity";
        //智慧班牌的首页的继续付款页面
        public static final String GOONPAYACTIVITY = "GoOnPayActivity";
        //智慧班牌添加时的确认订单页面
        public static final String ORDERINFOACTIVITY = "OrderInfoActivity";
        //智慧班牌添加时的设置IMEI页面
        public static final String SETIMEIACTIVITY = "SetIMEIActivity";
        //学生个人信息详情
        public static final String PERSONINFOSETACTIVITY = "PersonInfoSetActivity";
        public static final String SYLLABUSACTIVITY = "StuSyllabusActivity";
        /**
         * ORDERLISTACTIVITY and WEBVIEWACTIVITY are all lower-case, so they never equal a
         * capitalised class name; compare against the constant itself, not against an activity's
         * name.
         */
        public static final String ORDERLISTACTIVITY = "orderlistactivity";
        //学生签到
        public static final String STUATTENDANCEACTIVITY = "StuAttendanceActivity";
        //学生发布通知
        public static final String SENDNOTICEACTIVITY = "SendNoticeNoticeActivity";
        //班级联系人
        public static final String PARENTSCONTACTACTIVITY = "ParentsContactActivity";
        public static final String WEBVIEWACTIVITY = "webviewactivity";
        //学生通知
        public static final String STUNOTICEACTIVITY = "StuNoticeActivity";
        //学生作业
        public static final String STUHOMEWORK_ACT = "StuHomeWork_Act";
        //家校联系 本班
        public static final String PARENTSANDTEACHERACTIVITY = "ParentsAndTeacherActivity";
        //家校联系 别班
        public static final String PARENTSANDTEACHERACTIVITYELECTRONICCLASSBRAND = "ParentsAndTeacherActivityElectronicClassBrand";
        //公用选择界面
        public static final String PUBLICCHOICEACTIVITY = "PublicChoiceActivity";
        //学生做作业
        public static final String MAKEHOMEWORKACTIVITY = "MakeHomeWorkActivity";
        //学生班级通知统计
        public static final String STUMARKACTIVITY = "StuMarkActivity";
        //学生批改给作业打分
        public static final String SENDSTUMARKACTIVITY = "SendStuMarkActivity";
        //老师给学生评价发布
        public static final String POSTMARKACTIVITY = "PostMarkActivity";
        //老师给学生评价界面
        public static final String POSTINFOACTIVITY = "PostInfoActivity";
        //学生评价
        public static final String STUCOMMENT_AC = "StuComment_Ac";
    }

    /**
     * Device kinds are numbered 1 to 4, one per constant, each described by the comment above it.
     */
    public static class DeviceType {
        //智能定位器
        public final static int A1 = 1;
        //智能宝盒
        public final static int A2 = 2;
        //智慧班牌
        public final static int A3 = 3;
        //班级通
        public final static int A4 = 4;
    }

    /**
     * Status codes 0 to 4 are all distinct, with 0 for a successful connection, so a handler can
     * switch on them directly.
     */
    public static class RongHelper {
        //连接错误
        public final static int FAILURECONNECT = 1;
        //连接成功
        public final static int SUCCESSCONNECT = 0;
        //获取token成功
        public final static int SUCCESSGETTOKEN = 2;
        //获取token失败
        public final static int FAILUREGETTOKEN = 3;
        public final static int ONTOKENINCORRECT = 4;//token不正确
    }

    /**
     * PAYRESULT and WHAT0 are both 0, so a single switch can hold only one of them as a case
     * label.
     */
    public static final class What {
        public static final int WHAT0 = 0;
        public static final int WHAT1 = 1;
        public static final int PAYRESULT = 0;
    }

    /**
     * The class is not static, yet its compile-time constants can still be read as
     * TaskCompeleteAction.GLOBAL_OK without an outer instance; the values 0 and 2 to 5 are all
     * distinct.
     */
    public class TaskCompeleteAction {
        public static final int GET_VERTIFYCODE = 0;
        public static final int GET_IP = 2;//获取定位
        public static final int ANCTION_CANCEL = 3;
        public static final int GLOBAL_OK = 4;
        public static final int GLOBAL_FAILED = 5;
    }

    /**
     * These IMEI submission results are plain strings, so compare them with equals rather than ==.
     */
    public static final String SUBMIT_IMEIDATA_SUCCESS = "success";
    public static final String SUBMIT_IMEIDATA_FAIL = "fail";
    public static final String SUBMIT_IMEIDATA_NORESPONSE = "nores";
    public static final String SUBMIT_IMEIDATA_NOLINE = "noline";
    /**
     * The prefix ends in imei=, so the device IMEI is appended directly to form the full address.
     */
    public static final String SAFE_GUARD_URL = "http://app.example/jump?imei=";
    /**
     * Not final, so the address can be reassigned at runtime.
     */
    public static String GONGNENGJIESHAO = "https://u.eqxiu.com/s/0w8jMWEG";
}
