package com.cysatro.live.bean.request;

import java.util.List;

import lombok.Data;

/**
 * 功能描述：订单评论请求实体类
 */
@Data
public class CommentReq {
    //服务商id
    private String spid;
    //评价值
    private int pjz;
    //被评价订单id
    private String orderid;
    //评价标签
    private List<BGIdBean> pjbq;
    //评论人
    private String reviewerId;
    //小区id
    private String pxyid;
    //订单图片
    private String orderImg;
    //订单详情
    private String orderDetails;
    //评论内容
    private String reviewsDetails;
    //评论图片
    private String reviewsImg;
}
