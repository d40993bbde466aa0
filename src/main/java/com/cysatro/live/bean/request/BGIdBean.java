/*
 * Wraps one tag id; CommentReq sends a list of these as pjbq.
 */
package com.cysatro.live.bean.request;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class BGIdBean {
    private Integer bqid;
}
