package com.baidu.sapi2.dto;

/** Stand-in for the passport SDK's phone registration request (the passport SDK can't be had). */
public class PhoneRegDTO {
    /** Registration without a password; the only kind this request can carry. */
    public boolean noPwd;
    public String phoneNumber;
    /** The SMS code that getRegCode sent to the phone. */
    public String regCode;
}
