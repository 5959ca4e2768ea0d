/*
 * An advertisement's image and link URL pair, Serializable and with plain setters so it can be
 * built in code and passed through Java serialization.
 */
package com.example.hedingding.httputil.model;

import java.io.Serializable;

/**
 * 描述：广告图片和链接
 */
public class AdvertisementModel implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
