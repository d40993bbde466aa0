/*
 * Generic response wrapper holding an Integer status code and a typed Result payload.
 */
package com.cysatro.live.bean;

import lombok.Data;

@Data
public class SuperResult<T> {

    private Integer code;
    private Result<T> results;

}
