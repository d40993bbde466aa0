/*
 * Response bean holding a list of ContentBean items; Lombok @Data generates its getters, equals,
 * hashCode and toString.
 */
package com.cysatro.live.bean.resp;

import java.util.List;

import lombok.Data;

@Data
public class Content {

    private List<ContentBean> content;

    /**
     * Because this setter is written out, Lombok does not generate its own setContent.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }


    @Data
    public static class ContentBean {

        private Integer id;
        private String name;
        private String colors;
        private int position;
        private boolean selected;

    }


}
