package com.example.hedingding.push;

/**
 * Des:推送消息提示
 */
public enum EventMessageType {

    /**
     * 推送过来提示有新信息
     */
    MARKHINTPUSH,
    /**
     * 发送了通知 学校通知
     * 学生老师通知
     *
     */
    NOTICEPUSH,
}
