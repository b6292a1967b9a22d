package com.baidu.sapi2.utils.enums;

/** Stand-in for the passport SDK's server domains (the passport SDK can't be had). */
public enum Domain {
    DOMAIN_ONLINE, DOMAIN_QA
}
