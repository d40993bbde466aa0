/*
 * Holds one string key/value item plus an order number typed only as Object.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;

@Data
public class DictItem {
    private String itemKey;
    private String itemValue;
    private Object orderNum;
}
