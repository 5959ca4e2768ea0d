package com.example.hedingding.databean;

/**
 * 描述：上传评论的model
 */
public class CommetModle extends BaseBean {
}
