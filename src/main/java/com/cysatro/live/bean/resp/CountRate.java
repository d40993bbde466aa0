/*
 * Pairs a nullable integer amount with an end time of unconstrained Object type.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;

@Data
public class CountRate {
    private Integer amount;
    private Object endTime;
}
