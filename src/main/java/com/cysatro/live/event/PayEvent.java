/*
 * Bundles an order id with a URL as one event value; Lombok generates getters, setters, equality
 * and toString.
 */
package com.cysatro.live.event;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class PayEvent {
    private String orderId;
    private String url;

    public PayEvent(String orderId, String url) {
        this.orderId = orderId;
        this.url = url;
    }
}
