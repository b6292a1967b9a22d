package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTransportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RequestConfig config = RequestConfig.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        config.init(context, "1001", "key-1001");
        config.resetPublicKey(context);
    }

    /** Sends the request and waits for its callback: code, message, data. */
    static <T> Object[] send(BaseRequest<T> request) {
        Object[] result = new Object[3];
        RequestManager.getInstance().send(request, (code, desc, data) -> {
            result[0] = code;
            result[1] = desc;
            result[2] = data;
        });
        Await.until(() -> result[0] != null);
        return result;
    }

    static void openSession(Context context) {
        assertEquals(0, send(InitRequest.create(context))[0]);
    }

    @Test
    public void initOpensASessionThroughWhichTheServerDecryptsAndAnswersLaterRequests() {
        int mark = StandInServer.records().size();
        Object[] init = send(InitRequest.create(context));
        assertEquals(String.valueOf(init[1]), 0, init[0]);
        assertEquals("ok", init[1]);
        assertEquals("sdkapi.example 1 key sealed with another public key", Await.record(mark, "sdkapi.example 1 "));
        assertTrue(Await.record(mark, "sdkapi.example 1 {").contains("\"AccountTypePrefer\":\"0\""));
        assertEquals(32, config.getSessionKey().getSessionId().length);
        assertEquals("1", config.getBasicVersion());

        Object[] configAnswer = send(ConfigRequest.create(context));
        assertEquals(0, configAnswer[0]);
        assertEquals("400-000-0000", ((InitConfig) configAnswer[2]).getString(InitConfig.KEY_BAIDU_SERVICE_PHONE));
        Object[] errors = send(ErrorDescRequest.create(context));
        assertEquals("request failed", ((JSONObject) errors[2]).optString("Default"));
        Object[] token = send(AccessTokenRequest.create(context, "t-unknown"));
        assertEquals(1006, token[0]);
        assertEquals("access token invalid", token[1]);
        assertTrue(Await.record(mark, "sdkapi.example 15 ").endsWith("{\"AccessToken\":\"t-unknown\"}"));
    }

    @Test
    public void envelopeErrorsGiveTheirCodeAndText() {
        Object[] noSession = send(ConfigRequest.create(context));
        assertEquals(BaseRequest.ERROR_RESPONSE, noSession[0]);
        assertEquals("no session is open", noSession[1]);

        SessionKey stale = new SessionKey();
        stale.setSessionId("00000000000000000000000000000000".getBytes(StandardCharsets.UTF_8));
        stale.setKey(new KeyCipher().newKey());
        config.setSessionKey(context, stale);
        Object[] unknownSession = send(ConfigRequest.create(context));
        assertEquals(1001, unknownSession[0]);
        assertEquals("session not open", unknownSession[1]);

        openSession(context);
        BaseRequest<String> malformed = new BaseRequest<String>(context, SdkConstants.SERVER_URL, config) {
            @Override
            protected boolean handleResponse(RequestConfig config, int code, Pair<String, String> result, JSONObject json) {
                result.first = missingFieldError("NoSuchField");
                result.second = "parsed";
                return json.has("NoSuchField");
            }
        };
        malformed.setRequestCode((short) 23);
        Object[] answer = send(malformed);
        assertEquals(BaseRequest.ERROR_RESPONSE, answer[0]);
        assertEquals("missing field NoSuchField", answer[1]);
        assertNull(answer[2]);

        Object[] unreachable = send(new BaseRequest<Void>(context, "http://nowhere.example/call.ashx", config) {
        });
        assertEquals(BaseRequest.ERROR_NETWORK, unreachable[0]);
        assertEquals(context.getString(com.eltelio.wqds.R.string.bdp_request_net_error), unreachable[1]);
        assertNotNull(config.getSessionKey());
    }
}
