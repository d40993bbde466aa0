/*
 * Order-upload request body; Lombok supplies an empty constructor and one taking all seven fields
 * in their declared order.
 */
package com.cysatro.live.bean.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 功能描述：上传订单请求实体类
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class AppSaveBean {
    private int parkId;
    private String number;
    private String startingTime;
    private String rateId;
    private String photo;
    private String syncId;
    private int monthCount;

}
