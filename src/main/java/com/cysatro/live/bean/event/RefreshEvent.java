package com.cysatro.live.bean.event;

//刷新event 标识更新信息
public class RefreshEvent {
}
