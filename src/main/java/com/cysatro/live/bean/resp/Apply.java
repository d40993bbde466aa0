/*
 * Response bean for one sign-up activity, holding its display settings, time window, status values
 * and sign-up form fields.
 */
package com.cysatro.live.bean.resp;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class Apply {
    private Integer applyId;//活动ID
    private String applyTitle;//活动标题
    private String applyDetails;//活动详情
    private String applyImg;//活动图片
    /**
     * Start and end times are stored as strings, so this class does no date parsing or range
     * checks.
     */
    private String applyStartTime;//开始时间
    private String applyEndTime;//结束时间
    private Integer applyStatus;
    private Integer applyAddress;//活动地址
    private String buttonColors;//按钮颜色
    private String backSkin;
    private int nameStatus;//名字
    private int imgNum;
    private Integer auditStatus;//审核状态
    private int phoneStatus;//手机号
    private int addressStatus;//地址
    private int detailsStatus;//详情
    private String otherFields;//报名表单其他属性
    private Integer isDelete;
    /**
     * Declared as Object, so it can hold a value of any type.
     */
    private Object jsonOrder;
    private Object remark;
    private String creator;//创建人
    private List<ExtensionField> exOtherFields;//报名表单扩展属性

}
