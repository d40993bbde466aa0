/*
 * Lombok's @Data generates the getters, setters, equals and toString of the three fields.
 */
package com.cysatro.live.bean;

import lombok.Data;

/**
 * The server's answer: code 200 means success, msg says why otherwise, data is the payload.
 */
@Data
public class Result<T> {

    private int code;
    private String msg;
    private T data;
}
