package com.cysatro.live.bean;

import java.util.List;

/**
 * 使用：
 * Result2.Data<Road> road;
 * Result2.Result<Road> result;
 * 依次获得
 * road = result.data;
 * road.data.get(...)
 */
@lombok.Data
public class Result2<T> {
    public int code;
    /**
     * Items are reached as results.data.data; any level left unset stays null.
     */
    public Result<T> results;

    public static class Result<T> {
        public int code;
        public String msg;
        public Data<T> data;
    }

    public static class Data<T> {
        public String name;
        public List<T> data;
    }
}
