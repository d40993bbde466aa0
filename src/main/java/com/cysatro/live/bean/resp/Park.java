package com.cysatro.live.bean.resp;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok generates accessors, equals, hashCode and toString. Boxed counts stay null when absent.
 */
@Data
@ToString
public class Park {
    private Integer id;
    private String lotName; //停车场名称
    private String lotNum; //车场编号
    private String lotModel;  //车位类型
    private Integer allBerth;  //总车位数
    private Integer openBerth; //开放车位数
    private String area; //区域
    private String location; //位置
    private String isStart; //启用状态
}
