/*
 * Response bean for a rate rule, whose fullMsg joins type, amount, rateType and modeMsg into one
 * display string.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;

@Data
public class Rate {

    private Integer id;
    private String ruleName;
    private String type;
    private String rateType;
    private String discountCondition;
    private String discountMode;
    private Integer modeCount;
    private Integer conditionCount;
    private Integer amount;
    private Object parkId;
    private Object status;
    private Object tombstone;
    private String modeMsg;

    public String fullMsg(){

        // Null fields print as "null"; e.g. type A, amount 5, rateType h, modeMsg x give "车型：A
        // 费率：5元/h x".
        return "车型："+type+"  费率："+amount+"元/"+rateType+" "+modeMsg;
    }

}
