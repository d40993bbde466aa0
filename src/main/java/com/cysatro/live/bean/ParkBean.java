/*
 * Holds a paged list of park records as plain mutable objects: an outer status code wraps a
 * results object carrying its own code, message, paging details and record list, and each record
 * carries its own list of rate entries. Callers fill and read the tree through Lombok-generated
 * accessors.
 */
package com.cysatro.live.bean;

import java.util.List;

import lombok.Data;

@Data
public class ParkBean {

    /**
     * Every field is a boxed type, so it stays null until set, and unboxing it unchecked throws
     * NullPointerException.
     */
    private Integer code;
    private ResultsBean results;

    @Data
    public static class ResultsBean {

        /**
         * Stored separately from the outer code; nothing here keeps the two in agreement.
         */
        private Integer code;
        private String msg;
        private PageInfoBean pageInfo;
        private List<DataBean> data;

        @Data
        public static class PageInfoBean {

            private Integer pageStartRow;
            private Integer pageSize;
            private Integer listSize;
            private Integer totalCount;
            private Integer pageNum;
            /**
             * Because this is Boolean rather than boolean, Lombok names the getter getNextPage,
             * not isNextPage.
             */
            private Boolean nextPage;
        }

        @Data
        public static class DataBean {

            private Integer parkKey;
            private String parkName;
            private String parkCode;
            private String parkModule;
            private String parkType;
            private String unlicensed;
            private String unlicensedMethod;
            private String arrears;
            private Integer parkSpaceTotal;
            private Integer parkSpaceOpen;
            private String parkOperateType;
            private String parkChargeStandard;
            private Integer streetKey;
            private Integer areaKey;
            private String detailedAddress;
            private Double parkLongitude;
            private Double parkLatitude;
            private String parkPropertyUnit;
            private String organKey;
            private String certificationNum;
            private String certificationTime;
            private String ifReconciliation;
            private Integer sharingRate;
            private String parkUseStatus;
            private String parkDeleteStatus;
            private String ifAccidentPark;
            private String openTimeStart;
            private String openTimeEnd;
            private String createdAt;
            private String createdBy;
            private String updatedAt;
            private String updatedBy;
            private Integer freeTime;
            private String isMonthly;
            /**
             * Typed Object, so check the runtime type before casting.
             */
            private Object areaName;
            private Integer unwantedSpace;
            private Integer monthlySpaceNum;
            private Object juli;
            /**
             * With a wildcard element type, elements can be read only as Object.
             */
            private List<?> atcDtoList;
            private List<RateListBean> rateList;

            @Data
            public static class RateListBean {

                /**
                 * Nothing here checks that parkId matches the enclosing record's parkKey.
                 */
                private Integer id;
                private Integer parkId;
                private Object parkName;
                private Integer type;
                private String typeName;
                private String unit;
                private Integer amount;
                private Integer tim;
                private Integer theTerm;
                private Integer status;
                private String createdAt;
                private String updatedAt;
                private String createdBy;
                private Object updatedBy;
                private Object tombstone;
            }
        }
    }
}
