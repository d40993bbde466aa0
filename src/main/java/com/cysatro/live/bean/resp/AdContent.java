/*
 * Holds one page of advertisement records together with its paging counters and the sort orders
 * applied, as plain data carriers with no logic of their own. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString for the outer class and both nested classes.
 */
package com.cysatro.live.bean.resp;

import java.util.List;

import lombok.Data;

@Data
public class AdContent {

    /**
     * Boxed Boolean and Integer fields stay null when unset instead of defaulting to false or
     * zero.
     */
    private Boolean last;
    private Integer totalPages;
    private Integer totalElements;
    private Boolean first;
    private Integer numberOfElements;
    private Integer size;
    private Integer number;
    private List<ContentBean> content;
    private List<SortBean> sort;

    @Data
    public static class ContentBean {

        private Integer adId;
        private String adTitle;
        private String adDetails;
        private Integer adTypes;
        private Integer adStatus;
        private String adCreatetime;
        private String adDowntime;
        private String adUptime;
        private Integer adAddress;
        private Integer adAddresstype;
        private Integer advertisersId;
        private String adRemark;
        private Integer adHits;
        private Integer adPageviews;
        private String advertisersName;
        private Integer isDelete;
        private String creator;
        /**
         * Declared as Object, so these fields accept a value of any type.
         */
        private Object approvalComments;
        private String adImg;
        private String adDescription;
        private Object ageS;
        private Object ageE;
        private Integer sex;
        private Integer memberType;
        private Integer allMember;
        private Integer adDetailType;
        private String adLink;
        private Integer sort;
    }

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
