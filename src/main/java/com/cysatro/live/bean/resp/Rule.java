/*
 * Lombok-generated accessors carry one parking rule's id, name, discount ratio and message text.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Rule {
    private Integer ruleId;
    private String rulePresent; //停车规则名称
    private Integer rulePercentage; //规则折扣比例
    private String ruleMsg;
}
