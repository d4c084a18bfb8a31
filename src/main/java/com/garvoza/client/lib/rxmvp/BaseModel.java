package com.garvoza.client.lib.rxmvp;

/**
 * MVP 中 Model 的标记接口
 */
public interface BaseModel {
}
