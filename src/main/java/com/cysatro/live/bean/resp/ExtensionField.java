package com.cysatro.live.bean.resp;

import com.google.gson.annotations.Expose;

import lombok.Data;

/**
 * 扩展属性类
 */
@Data
public class ExtensionField {
    /**
     * 自定义key
     */
    @Expose(deserialize = true, serialize = true)
    private String name;

    /**
     * 自定义value
     */
    @Expose(deserialize = true, serialize = true)
    private String value;

    /**
     * 自定义数据结构类型, 只参与反序列化
     */
    @Expose(deserialize = true, serialize = false)
    private String customizeType;

    /**
     * 自定义数据结构类型, 只参与序列化
     */
    @Expose(deserialize = false, serialize = true)
    private String type;
}
