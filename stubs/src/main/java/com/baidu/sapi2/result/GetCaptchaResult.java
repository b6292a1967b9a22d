package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's result of getCaptcha (the passport SDK can't be had): the image. */
public class GetCaptchaResult extends SapiResult {
    /** The captcha image file's bytes, as the server sent them. */
    public byte[] captchaImage;
}
