/*
 * Lombok data holder for an update check result: download URL, update and force-update flags,
 * version string and tips text.
 */
package com.cysatro.live.bean.resp;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Version {
    private String update_url;
    private Integer update_flag;
    private String version;
    private Integer forceupdate;
    private String update_tips;
}
