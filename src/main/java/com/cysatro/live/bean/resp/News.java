/*
 * Holds one page of news items as plain data, with no logic of its own. Lombok's @Data generates
 * getters, setters, equals, hashCode and toString for this class and both nested classes. The
 * counters and the first and last flags describe the page, content carries its items and sort
 * carries its ordering entries.
 */
package com.cysatro.live.bean.resp;

import java.util.List;

import lombok.Data;

/**
 * 资讯 数据模型
 */
@Data
public class News {

    private Boolean last;
    private Integer totalPages;
    private Integer totalElements;
    private Boolean first;
    private Integer numberOfElements;
    private Integer size;
    private Integer number;
    private List<ContentBean> content;
    private List<SortBean> sort;

    /**
     * One news item, kept as an element of content.
     */
    @Data
    public static class ContentBean {
        private Integer newsId;
        private String newsTitle;
        private String newsCover;
        /**
         * Declared as Object, so this field accepts a value of any type.
         */
        private Object newsDetails;
        private Integer newsTypes;
        private Integer newsStatus;
        private String newsCreateTime;
        private Object newsDownTime;
        private String newsUpTime;
        private String newsUpDate;
        private Integer newsAddressType;
        private Object newsRemark;
        private Integer newsLikes;
        private Integer newsShares;
        private Integer reviewsShowNums;
        private String newsAuthor;
        private Integer reviewsPendNums;
        private Integer isDelete;
        private Integer getAddress;
        private Object creator;
    }

    /**
     * One ordering entry of sort; ascending and descending are separate fields, and nothing here
     * keeps them consistent.
     */
    @Data
    public static class SortBean {
        private String direction;
        private String property;
        private Boolean ignoreCase;
        private String nullHandling;
        private Boolean descending;
        private Boolean ascending;
    }
}
