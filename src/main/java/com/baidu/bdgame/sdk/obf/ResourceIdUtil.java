package com.baidu.bdgame.sdk.obf;

import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The resource look-ups under the name the browser view calls them by. */
public class ResourceIdUtil extends ResourceUtils {
}
