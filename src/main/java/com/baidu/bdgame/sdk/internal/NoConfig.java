package com.baidu.bdgame.sdk.internal;

/** The data of a channel that needs none of its own. */
public enum NoConfig {
	EMPTY
}
