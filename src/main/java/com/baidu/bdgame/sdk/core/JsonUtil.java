package com.baidu.bdgame.sdk.core;

/** The JSON helpers under the name some requests call them by. */
public class JsonUtil extends JsonUtils {
}
