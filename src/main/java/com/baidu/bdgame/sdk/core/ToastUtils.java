package com.baidu.bdgame.sdk.core;

/** The toasts under the name some parts call them by. */
public class ToastUtils extends ToastUtil {
}
