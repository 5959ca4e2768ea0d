package com.example.hedingding.databean;

import com.example.hedingding.httputil.model.AdvertisementModel;

/**
 * 描述：登录返回的轮播图(img,url)，字段同广告
 */
public class LogoarrBean extends AdvertisementModel {
}
