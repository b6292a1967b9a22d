/*
 * Names three payment states: success, fail and submit.
 */
package com.baidu.bdgame.sdk.core;

public enum PayState {
   success,
   fail,
   submit;
}
