package com.baidu.bdgame.sdk.internal;

import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The resource lookups under the name this package calls them by. */
public class ResourceIdUtil extends ResourceUtils {
}
