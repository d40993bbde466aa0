/*
 * Response bean for one vehicle entry with a select flag; @Data generates its accessors.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;

@Data
public class Vehicle {

    private String number;
    private Integer certification;
    private String description;
    private Integer id;
    private String name;
    private boolean select;

}
