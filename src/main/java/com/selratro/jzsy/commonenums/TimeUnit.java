package com.selratro.jzsy.commonenums;

public enum TimeUnit {
    NULL,
    //天
    DAY,
    //周
    WEEK,
    //月
    MONTH,
    //季
    SEASON
}
