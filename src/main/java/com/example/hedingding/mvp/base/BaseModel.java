package com.example.hedingding.mvp.base;

/**
 * 所有 Model 接口的标记接口
 */
public interface BaseModel {
}
