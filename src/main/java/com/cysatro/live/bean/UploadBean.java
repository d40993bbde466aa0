/*
 * Maps the image-upload response: an outer code, then results carrying its own code, a msg and
 * data with a name and url.
 */
package com.cysatro.live.bean;

/**
 * 功能描述：上传图片，返回的数据实体类
 */
@lombok.Data
public class UploadBean {

    public String code;
    public Result results;

    public static class Result {
        public String code;
        public Data data;
        public String msg;
    }

    public static class Data {
        public String name;
        public String url;
    }
}
