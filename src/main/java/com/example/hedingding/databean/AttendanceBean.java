/*
 * Plain holder for one clock-in record: every field is a String except imgex_url, which is an
 * Object, and the class only stores and returns values, with no validation, defaults or
 * conversion. Field names keep their mixed case, such as DeviceId and CompareResult, and each
 * accessor pair reads or writes exactly one field.
 */
package com.example.hedingding.databean;

/**
 * 描述：考勤上传到服务器的打卡数据对象
 */
public class AttendanceBean {
    /**
     * //数据唯一ID
     */
    private String id;
    /**
     * //设备ID  必须
     */
    private String DeviceId;
    /**
     * //工作模式   暂无 string
     */
    private String WBMode;
    /**
     * //预存图片名称    不一定
     */
    private String PicName;
    /**
     * //抓拍图片名称  必须
     */
    private String CurPicName;
    /**
     * //比较结果 必须
     */
    private String CompareResult;
    /**
     * //时间  必须
     */
    private String SnapTime;
    /**
     * //识别度 0-100
     */
    private String facequality;
    /**
     * //抓拍图片内容base64 根据access的与其配合使用
     */
    private String img;
    /**
     * //现场图抓拍内容   暂无  string
     */
    private String imgex;
    /**
     * //暂无 string
     */
    private String Attribute;
    /**
     * //暂无 string
     */
    private String FaceFeature;
    /**
     * //第几周  暂无 string
     */
    private String week;
    /**
     * //非空表示是需要下载  base64 不为空 就接着去访问 img_url 地址,保存看下有没有
     */
    private String img_url;
    /**
     * imgex_url
     * "imgex" 不为空
     */
    private Object imgex_url;
    /**
     * access
     * string
     * 的标志  判断 "imgex" 的内容是否需要下载
     */
    private String access;

    /**
     * Never generated here; stays null until a caller or a deserializer sets it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getWBMode() {
        return WBMode;
    }

    public void setWBMode(String WBMode) {
        this.WBMode = WBMode;
    }

    public String getPicName() {
        return PicName;
    }

    public void setPicName(String PicName) {
        this.PicName = PicName;
    }

    public String getCurPicName() {
        return CurPicName;
    }

    public void setCurPicName(String CurPicName) {
        this.CurPicName = CurPicName;
    }

    public String getCompareResult() {
        return CompareResult;
    }

    public void setCompareResult(String CompareResult) {
        this.CompareResult = CompareResult;
    }

    /**
     * Kept as raw text; no date parsing or format check happens in this class.
     */
    public String getSnapTime() {
        return SnapTime;
    }

    public void setSnapTime(String SnapTime) {
        this.SnapTime = SnapTime;
    }

    /**
     * Stored as text with no check of the 0-100 range, so callers that compare it must parse and
     * bound it themselves.
     */
    public String getFacequality() {
        return facequality;
    }

    public void setFacequality(String facequality) {
        this.facequality = facequality;
    }

    /**
     * img holds the image content inline while img_url names where to fetch it; nothing here keeps
     * the two consistent.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgex() {
        return imgex;
    }

    public void setImgex(String imgex) {
        this.imgex = imgex;
    }

    public String getAttribute() {
        return Attribute;
    }

    public void setAttribute(String Attribute) {
        this.Attribute = Attribute;
    }

    public String getFaceFeature() {
        return FaceFeature;
    }

    public void setFaceFeature(String FaceFeature) {
        this.FaceFeature = FaceFeature;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Typed Object, so it holds whatever value was assigned and callers must test its type before
     * casting.
     */
    public Object getImgex_url() {
        return imgex_url;
    }

    public void setImgex_url(Object imgex_url) {
        this.imgex_url = imgex_url;
    }

    public String getAccess() {
        return access;
    }

    /**
     * Only stored; deciding from access whether imgex needs downloading is left to callers.
     */
    public void setAccess(String access) {
        this.access = access;
    }
}
