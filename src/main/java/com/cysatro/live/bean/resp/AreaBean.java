/*
 * Holds one area's settings and counts as a data holder with no logic; fields are nullable
 * wrappers, Strings or Object, so absent values stay null, not zero.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode, toString and, since no field is final, a
 * no-argument constructor.
 */
@Data
public class AreaBean {

    private Integer id;
    private Integer parkKey;
    private Integer parkType;
    private String areaName;
    private Integer screenDisplay;
    private Integer parkSpaceTotal;
    private Integer fixedSpaceTotal;
    private Integer temporarySpaceTotal;
    private Integer diviceOverSpace;
    private Integer drivewayIn;
    private Integer drivewayOut;
    private Integer fullAdmissionMode;
    private Integer openGateMode;
    private String spaceTypePick;
    private String inOutPick;
    private String createdAt;
    private String updatedAt;
    private String createdBy;
    private String updatedBy;
    private Integer tombstone;
    private String temporarySmallCar;
    private String temporaryMidCar;
    private String temporaryLargeCar;
    /**
     * Typed Object, unlike its String siblings, so readers must check its runtime type.
     */
    private Object temporarySpecialCar;
    private String monthlySmallCar;
    private String monthlyMidCar;
    private String monthlyLargeCar;
    private String monthlySpecialCar;
}
