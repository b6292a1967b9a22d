/*
 * Sends an ExtraInfo to the role-info endpoint by HTTP POST and returns the result code BaseRmt
 * keeps, passing any exception on.
 */
package com.cyvoria.sdk.d9core.rmt;

import com.cyvoria.sdk.d9core.model.ExtraInfo;
import com.cyvoria.sdk.d9core.model.Rsp;

public class ExtraRmt extends BaseRmt {
	// 角色信息接口地址
	private static final String uri = "/json_gameRole.do";

	public int doAddExtra(ExtraInfo conInfo) throws Exception {
		// 执行http请求操作
		doHttpPost(uri, conInfo, Rsp.class);		
		// 返回结果
		return getCodeBase();
	}

}
