package com.cysatro.live.bean.request;

import lombok.Data;

/**
 * 功能描述：上传车辆信息请求实体类
 */
@Data
public class VehicleAddReq {

    //车牌号
    private String number;
    //身份证 正反面
    private String idPictureUrl;
    //驾驶证 行驶证
    private String dlPictureUrl;
    //车辆图片,两张
    private String vlPictureUrl;
    //服务商标识
    private String syncId;
}
