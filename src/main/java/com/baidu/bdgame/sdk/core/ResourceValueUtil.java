package com.baidu.bdgame.sdk.core;

/** The resource look-ups under the name some parts call them by. */
public class ResourceValueUtil extends ResourceUtils {
}
