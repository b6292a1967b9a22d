package com.baidu.bdgame.sdk.internal;

import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The string lookup under the name this package calls it by. */
public class StringResUtil extends ResourceUtils {
}
