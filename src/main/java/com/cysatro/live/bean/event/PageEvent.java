/*
 * Event carrying a single page position, built through the all-args constructor.
 */
package com.cysatro.live.bean.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PageEvent {
    private int position;
}
