/*
 * Pairs a title and a drawable resource id with a Runnable action; Lombok @Data generates the
 * accessors, equals and hashCode.
 */
package com.cysatro.live.bean;

import lombok.Data;

@Data
public class MajorBean {

    //标题
    private String title;

    //图片id
    private int drawable;

    //图片的行为
    private Runnable action;

    /**
     * The action may be null, since nothing here checks it.
     */
    public MajorBean(String title, int drawable, Runnable action) {
        this.title = title;
        this.drawable = drawable;
        this.action = action;
    }
}
