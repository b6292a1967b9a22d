package com.baidu.bdgame.sdk.core;

/** The resource look-ups under the name some classes call them by. */
public class ResourceUtil extends ResourceUtils {
}
