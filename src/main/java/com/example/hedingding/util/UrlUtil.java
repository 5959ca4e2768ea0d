package com.example.hedingding.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * description: 中心统一存放拼接的url的工具类
 */
public class UrlUtil {

	
	
	public final static String HAPPYSCHOOLURL=Globals.DOMAIN+"index.php?r=webInterface/happystudy&type=0";
	public final static String PARENTSHELPERURL=Globals.DOMAIN+"index.php?r=webInterface/babyback";
	public final static String CLASSFRIENDSURL=Globals.DOMAIN+"index.php?r=webInterface/getclassfreinds";
	public final static String CIRCLETEAHEADURL=Globals.DOMAIN+"/images/tman.png";
	public final static String CIRCLEPARHEADURL=Globals.DOMAIN+"/images/boy.png";
	
	
	public static final String GROUP_PORTRAIT = "http://img5.duitang.com/uploads/item/201412/06/20141206111714_FnMuW.jpeg";
	
	public static final int STUDENT = 0; // 学生
	public static final int PARENTS = 0; // 家长
	public static final int TEACHER = 1; // 老师
	public static final int HEADERMASTER = 2; // 园长

	/**
	 * 获取登录的url
	 * 
	 * @param phone_num
	 *            手机号
	 * @param phone_pwd
	 *            密码
	 * @param isTeacher
	 *            是否是老师，教师端为1，家长端为0
	 * @param type
	 * @param imsi
	 *            手机的唯一标识码
	 * @return
	 */
	public static String getLoginUrl(String phone_num, String phone_pwd,
			int isTeacher, int type, String imsi) {
		String loginUrl = Globals.DOMAIN + "index.php?r=webInterface/login"
				+ "&mobile=" + phone_num + "&password=" + Uri.encode(phone_pwd)
				+ "&isteacher=" + isTeacher+"&type="+type+"&imsi="+imsi;
		return loginUrl;
	}

	/**
	 * 获取融云TokenID的url
	 * 
	 * @param mobile
	 *            用户电话
	 * @param isTeacher
	 *            是否是老师
	 * @param single
	 *            子账号为1，主账号为0
	 * @param v_Type
	 *             type为1使用国内的融云
	 * @return
	 */
	public static String getRongIM(String mobile, int isTeacher, int single,
			int v_Type) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/regtoken"
				+ "&mobile=" + mobile + "&bTeacher=" + isTeacher + "&bSingle="
				+ single + "&type=" + v_Type;
		return url;
	}

	/**
	 * @param schoolID
	 * @param studentID
	 * @param isTeacher
	 * @return
	 */
	public static String getHomeworkListUrlNew(String schoolID,
			String studentID, int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/homeworkFile"
				+ "&schoolid=" + schoolID + "&userid=" + studentID
				+ "&isteacher=" + isTeacher;
		return url;
	}

	/**
	 * 获取考勤表的url
	 * 
	 * @param schoolID
	 *            学校id
	 * @param stuID
	 *            小孩id 可为空
	 * @param isTeacher
	 *            是否是老师
	 * @param type
	 *            考勤类型id
	 * @return
	 */
	public static String getAttendanceUrl(String schoolID, String stuID,
			int isTeacher, String type) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/attence"
				+ "&schoolid=" + schoolID + "&userid=" + stuID + "&isteacher="
				+ isTeacher + "&type=" + type;
		return url;
	}

	/******************* 家长端的************************/
	
	//高能视频
	 public static String getGNVideoUrl(){
		 return TextUtils.isEmpty(Globals.DOMAIN) ? null :
         (Globals.DOMAIN+"index.php?r=webInterface/VideoList");
	 }
	/**
	 * 获取 家长端通知以及点赞的url
	 * 
	 * @param schoolId
	 *            学校id
	 * @param stuID
	 *            小孩id
	 * @param isTeacher
	 *            是否老师
	 * @return
	 */
	public static String getStuNoticeList(String schoolId, String stuID,
			int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/notice"
				+ "&schoolid=" + schoolId + "&userid=" + stuID + "&isteacher="
				+ isTeacher;
		return url;
	}

	/**
	 * 回复评论
	 * 
	 * @param studentId
	 *            学生id
	 * @param noticeId
	 *            通知id
	 * @return
	 */
	public static String getReplyUrl(String studentId, String noticeId) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/notice_reply"
				+ "&noticeid=" + noticeId + "&studentid=" + studentId;
		return url;
	}

	/**************** 老师端的****************************/

	/**
	 * 
	 * @param userId
	 *            用户id
	 * @param schoolid
	 *            学校id
	 * @param user_type
	 *            0家长、1老师
	 * @return
	 */
	public static String getNoticeUrl(String userId, String schoolid,
			String user_type) {
		return Globals.DOMAIN + "index.php?r=webInterface/GetSchoolNotices"
				+ "&user_id=" + userId + "&schoolid=" + schoolid + "&user_type="
				+ user_type;
	}

	/**
	 * 获取老师评论列表的url
	 * 
	 * @param schoolId
	 *            学校id
	 * @param stuID
	 *            用户id
	 * @param isTeacher
	 *            是否是老师
	 * @return
	 */
	public static String getCommentList(String schoolId, String stuID,
			int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/comment"
				+ "&schoolid=" + schoolId + "&userid=" + stuID + "&isteacher="
				+ isTeacher;
		return url;
	}

	/**
	 * 获取分数的url
	 * 
	 * @param schoolId
	 *            学校id
	 * @param id
	 *            老师id
	 * @param classId
	 *            班级id
	 * @param isTeacher
	 *            是否是老师
	 * @return
	 */
	public static String getStudentMark(String schoolId, String id,
			String classId, int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/score"
				+ "&schoolid=" + schoolId + "&userid=" + id + "&isteacher="
				+ isTeacher + "&classid=" + classId;
		return url;
	}

	/**
	 * 获取课程表的url
	 * 
	 * @param schoolId
	 *            学校id
	 * @param stuID
	 *            小孩id
	 * @param isTeacher
	 *            是否是老师
	 * @return
	 */
	public static String getSyllabus(String schoolId, String stuID,
			int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/schedule"
				+ "&schoolid=" + schoolId + "&userid=" + stuID + "&isteacher="
				+ isTeacher;
		return url;
	}

	/**
	 * @param userID
	 * @param isTeacher
	 * @return
	 */
	public static String getContactUrl(String userID, int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/contact"
				+ "&userid=" + userID + "&isteacher=" + isTeacher;
		return url;
	}

	/**
	 * 获取个人信息的url，家长端取小孩信息，老师端取老师信息
	 * @param isTeacher
	 * @param ID
	 * @return
	 */
	public static String getSettingInfo(int isTeacher, String ID) {
		String url = "";
		if (isTeacher == STUDENT) {
			url = Globals.DOMAIN + "index.php?r=webInterface/childreninfo&id="
					+ ID;
		} else if (isTeacher == TEACHER) {
			url = Globals.DOMAIN + "index.php?r=webInterface/teacherinfo&id="
					+ ID;
		}
		return url;
	}

	/***
	 * 根据手机IMEI获得设备号
	 * 
	 * @return
	 */
	public static String getCheckIMEI() {
		return Globals.DOMAIN+"index.php?r=webInterface/devicenew";
	}

	public static String getPhoneType(String IMEI) {
		return Globals.DOMAIN + "/index.php?r=web/devicetype&imei=" + IMEI;
	}

	public static String getBIndDataUrl(String ID) {
		return Globals.DOMAIN + "index.php?r=webInterface/bindlist&userid=" + ID;
	}

	/**
	 * 找回密码
	 * 
	 * @param mobile
	 *            手机号码
	 * @param newPass
	 *            新密码
	 * @param isTeacher
	 *            是否是老师
	 * @return
	 */
	public static String changePassword(String mobile, String newPass,
			int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/changepass"
				+ "&mobile=" + mobile + "&newpass=" + Uri.encode(newPass) + "&isteacher="
				+ isTeacher;
		return url;
	}

	public static String bindNewUser = Globals.DOMAIN + "index.php?r=webInterface/bind";

	/**
	 * 获取老师对应的学生列表的url
	 * 
	 * @param teacherId
	 * @return
	 */
	public static String getStudentDeviceList(String teacherId) {
		return Globals.DOMAIN + "index.php?r=credits/getStudentList&teacherid="
				+ teacherId;
	}

	public static String getClassAndCourseInfo(String teacherId, int type) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/classlist"
				+ "&userid=" + teacherId + "&type=" + type;
		return url;
	}

	public static String getAlreadySendNotice(String schoolId, String userId,
			int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/notice"
				+ "&schoolid=" + schoolId + "&userid=" + userId + "&isteacher="
				+ isTeacher;
		return url;
	}

	/**
	 * 发布通知的地址
	 * 
	 * @return
	 */
	public static String getPostDataUrl() {
		return Globals.DOMAIN + "index.php?r=webInterface/publish";
	}
	public static String getPostNoticePicURL(){
		return Globals.DOMAIN + "index.php?r=webInterface/multimedia";
	}
	public static String getStudentList(String classid) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/students"
				+ "&classid=" + classid;
		return url;
	}

	
	public static String getModelUrl(){
		return Globals.DOMAIN + "index.php?r=webInterface/Commentmodel";
	}

	public static String getAlreadyCommented(String schoolId, String teacherId,
			int isTeacher) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/comment"
				+ "&schoolid=" + schoolId + "&userid=" + teacherId
			+ "&isteacher=" + isTeacher;
		return url;
	}

	/**
	 * 
	 * @param schoolId
	 *            学校ID
	 * @param userId
	 *            班级id
	 * @param isTeacher
	 *            是否是老师0 家长 1 老师
	 * @param type
	 *            类型 1，老师 ;2,家长
	 * @return
	 */
	public static String getAttendanceDataList(String schoolId, String userId,
			int isTeacher, String type) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/attence"
				+ "&schoolid=" + schoolId + "&userid=" + userId + "&isteacher="
				+ isTeacher + "&type=" + type;
		return url;
	}

	/**
	 * 签到
	 * 
	 * @return
	 */
	public static String attendanceStuUrl() {
		return Globals.DOMAIN + "index.php?r=webInterface/attencesign";
	}

	/**
	 * 获取班级课程
	 * 
	 * @param teacherId
	 * @param classId
	 * @param schoolId
	 * @return
	 */
	public static String getExamSubjectList(String teacherId, String classId,
			String schoolId) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/cexam"
				+ "&teacherid=" + teacherId + "&classid=" + classId
				+ "&schoolid=" + schoolId;
		return url;
	}

	/**
	 * @param teacherId
	 * @param examId
	 * @param subjectId
	 * @return
	 */
	public static String getScore(String teacherId, String examId, String subjectId) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/score2"
				+ "&teacherid=" + teacherId + "&examid=" +
				examId+"&subjectid="
				+ subjectId;
		return url;
	}

	/**
	 * index.php?r=webInterface/addExam
	 * @return
	 */
	public static String postExam() {
		String url = Globals.DOMAIN + "index.php?r=webInterface/addExam";
		return url;
	}
	public static String postScorePic(){
		String url = Globals.DOMAIN + "index.php?r=webInterface/scorepic";
		return url;
	}

													      
	/**
	 * 绑定极光ID 
	 * @param ID   极光ID
	 * @param userID 用户ID
	 * @param isTeacher 是否是老师 0 家长  1 老师 2， 园长
	 * @param type 类型 1，ios; 2,android
	 * @return
	 */
	public static String getBindJpushIdUrl(String ID, String userID,
			int isTeacher, int type) {
		String url = Globals.DOMAIN + "index.php?r=webInterface/appletoken"
				+ "&token=" + ID + "&user=" + userID + "&isteacher="
				+ isTeacher + "&type=" + type;
		return url;
	}

	/**
	 * 获得当前学校的消费商店是否开通校园购物商城
	 * @param schoolID
	 * @return
	 */
	public static String getVerifyShop(String schoolID) {
		String url = Globals.DOMAIN + "index.php?r=pay/mallStatus"
				+ "&schoolid=" + schoolID;
		return url;
	}

	/**
	 * 获取校园购物商城的商品
	 * @param schoolID
	 * @return
	 */
	public static String getSchoolShop(String schoolID) {
		String url = Globals.DOMAIN + "index.php?r=pay/productList"
				+ "&schoolid=" + schoolID;
		return url;
	}

	/**
	 * 提交身份证信息
	 * @return
	 */
	public static String getPostIdCardInfo() {
		return Globals.DOMAIN + "index.php?r=pay/idCardInfo";
	}

	/**
	 * 传身份证照片
	 * @return
	 */
	public static String getPostIdCardPic() {
		return Globals.DOMAIN + "index.php?r=pay/multimedia";
	}

	public static String getMakeOrderUrl(){
		return Globals.DOMAIN + "index.php?r=pay/submitOrder";
	}
	
	/**
	 * 交费记录
	 * @param parentID 父id
	 * @param studentID 学生id
	 * @return
	 */
	public static String getOrderListUrl(String parentID, String studentID) {
		return Globals.DOMAIN + "index.php?r=pay/payHistory&parentid=" + parentID+"&studentid="+studentID;
	}

	/**
	 * 获取当前学校的收银员电话
	 * @param schoolID 学校id
	 * @return
	 */
	public static String getHotLine(String schoolID) {
		return Globals.DOMAIN + "index.php?r=pay/getTel&schoolid=" + schoolID;
	}

	/**
	 * 获取缴费详情
	 * @param id
	 * @return
	 */
	public static String getOrderDetails(int id){
		return Globals.DOMAIN + "index.php?r=pay/payDetail&id=" + id;
	}

	// 实名注册协议   
	public static String getRealNameProtocol() {
		String url = Globals.DOMAIN + "real_name_rule.html";
		return url;
	}

	// 联网协议  network_access_protocol
	public static String getNetworkAccessProtocol() {
		String url = Globals.DOMAIN + "network_access_protocol.html";
		return url;
	}
	
	/**
	 * 获取问题分组列表
	 * @return
	 */
	public static String getTypeList(){
		String url = Globals.DOMAIN + "index.php?r=helper/typeList" ;
		return url;
	}
	
	/**
	 * 获取问题列表
	 * @return
	 */
	public static String getQusetionList(String fid){
		String url = Globals.DOMAIN + "index.php?r=helper/questionList&fid=" + fid ;
		return url;
	}
	
	// 失踪儿童地址
	public static String getLostChild(){
		return "http://203.0.113.10:30308/getLastId";
	}
	
	
	//删除已经绑定的手机号码
	public static String getDeleteParent(String userID, String mobile){
		String url = Globals.DOMAIN + "index.php?r=webInterface/binddel&userid=" + userID + "&mobile=" + mobile ;
		return url;
	}
	
	// 根据IMEI 判断这台手机是否是合法手机
	public static String getDeviceType(String imei){
		String url = Globals.DOMAIN + "index.php?r=webInterface/getdevicetype&imei=" + imei ;
		return url;
	}
	
	/**
	 * 获取考勤类型
	 * @param isTeacher
	 * @return
	 */
	public static String getAttendance(int isTeacher) {
		return Globals.DOMAIN + "index.php?r=webInterface/AttenceTypeList" + "&isTeacher=" + isTeacher;
	}
	
	/**
	 * @param shoolid
	 * @return
	 */
	public static String addStatistics(String shoolid) {
		return Globals.DOMAIN + "index.php?r=webInterface/statistics_add" +
		"&shoolid=" + shoolid +"&statistics=1";
	}

}
