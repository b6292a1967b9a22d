package com.cyvoria.sdk.d9core.model;

/** The D9 server's answer: a code, 0 for success, and its message. */
public class Rsp {
	public int code;
	public String msg;
}
