package com.cyvoria.sdk.d9core.model;

import java.util.Map;

/** The D9 server's answer to a login check: the user it verified. */
public class LoginRsp extends Rsp {
	public String userName;
	public int userNumId;
	public String sign;
	public Map<String, String> extra;
}
