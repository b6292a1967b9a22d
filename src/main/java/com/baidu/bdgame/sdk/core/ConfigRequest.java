/*
 * Fetches the initial configuration with request code 23. On a zero result it turns the response
 * header into an InitConfig, but only when every key InitConfig requires is present.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONObject;

public class ConfigRequest extends BaseRequest<InitConfig>
{

    private final static String SERVER_URL = SdkConstants.SERVER_URL;

    private final static short REQUEST_CODE = 23;

    private ConfigRequest(Context context, String url, RequestConfig config)
    {
        super(context, url, config);
    }

    public static ConfigRequest create(Context context)
    {
        ConfigRequest req = new ConfigRequest(context, SERVER_URL, RequestConfig.getInstance());
        req.setMode(0);
        req.setRequestCode(REQUEST_CODE);
        return req;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int result, Pair<String, InitConfig> data, JSONObject headerJson)
    {
        super.handleResponse(config, result, data, headerJson);
        if (result == 0) {
            // 检查是否包含所有的配置项
            Pair<Boolean, String> pr = InitConfig.checkRequiredKeys(getContext(), headerJson);
            if (pr.first == Boolean.FALSE) {
                data.first = getInvalidFieldMessage(pr.second);
                return false;
            }
            // 解析配置成功
            data.second = new InitConfig(headerJson);
        }
        return true;
    }

}
