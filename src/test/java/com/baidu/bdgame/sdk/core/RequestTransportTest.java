/*
 * Drives the request classes against the test server. Init exchanges a key and opens a session,
 * and later requests travel through that session. Failures at the envelope, parse and network
 * stages each come back as a code and a text. setUp gives every test a running server, a
 * configured app id and key, and a reset public key, so no session is open when a test begins.
 */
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

    /**
     * Shared helper that opens a session and insists that the init request answers 0.
     */
    static void openSession(Context context) {
        assertEquals(0, Await.send(InitRequest.create(context))[0]);
    }

    @Test
    public void initOpensASessionThroughWhichTheServerDecryptsAndAnswersLaterRequests() {
        // Records logged before this index belong to earlier work, so each lookup below searches
        // only from here.
        int mark = StandInServer.records().size();
        Object[] init = Await.send(InitRequest.create(context));
        assertEquals(String.valueOf(init[1]), 0, init[0]);
        assertEquals("ok", init[1]);
        // Command 1 appears twice in the records: first the key exchange, then the decoded JSON
        // body, which must carry the account type preference "0".
        assertEquals("sdkapi.example 1 key sealed with another public key", Await.record(mark, "sdkapi.example 1 "));
        assertTrue(Await.record(mark, "sdkapi.example 1 {").contains("\"AccountTypePrefer\":\"0\""));
        // Init stores a 32-byte session id and the basic version "1" that the server reported.
        assertEquals(32, config.getSessionKey().getSessionId().length);
        assertEquals("1", config.getBasicVersion());

        Object[] configAnswer = Await.send(ConfigRequest.create(context));
        assertEquals(0, configAnswer[0]);
        assertEquals("400-000-0000", ((InitConfig) configAnswer[2]).getString(InitConfig.KEY_BAIDU_SERVICE_PHONE));
        Object[] errors = Await.send(ErrorDescRequest.create(context));
        assertEquals("request failed", ((JSONObject) errors[2]).optString("Default"));
        // The server refuses an unknown token with 1006, and its command 15 record ends with the
        // body that was sent.
        Object[] token = Await.send(AccessTokenRequest.create(context, "t-unknown"));
        assertEquals(1006, token[0]);
        assertEquals("access token invalid", token[1]);
        assertTrue(Await.record(mark, "sdkapi.example 15 ").endsWith("{\"AccessToken\":\"t-unknown\"}"));
    }

    @Test
    public void envelopeErrorsGiveTheirCodeAndText() {
        // Without a session the answer is ERROR_RESPONSE with its own text.
        Object[] noSession = Await.send(ConfigRequest.create(context));
        assertEquals(BaseRequest.ERROR_RESPONSE, noSession[0]);
        assertEquals("no session is open", noSession[1]);

        // This session was never opened by an init: it pairs a 32-byte id with a freshly made key,
        // and the server answers 1001.
        SessionKey stale = new SessionKey();
        stale.setSessionId("00000000000000000000000000000000".getBytes(StandardCharsets.UTF_8));
        stale.setKey(new KeyCipher().newKey());
        config.setSessionKey(context, stale);
        Object[] unknownSession = Await.send(ConfigRequest.create(context));
        assertEquals(1001, unknownSession[0]);
        assertEquals("session not open", unknownSession[1]);

        openSession(context);
        // When handleResponse returns false, the request fails with ERROR_RESPONSE and the text
        // put in result.first. Its data is null even though result.second was set.
        BaseRequest<String> malformed = new BaseRequest<String>(context, SdkConstants.SERVER_URL, config) {
            @Override
            protected boolean handleResponse(RequestConfig config, int code, Pair<String, String> result, JSONObject json) {
                result.first = missingFieldError("NoSuchField");
                result.second = "parsed";
                return json.has("NoSuchField");
            }
        };
        malformed.setRequestCode((short) 23);
        Object[] answer = Await.send(malformed);
        assertEquals(BaseRequest.ERROR_RESPONSE, answer[0]);
        assertEquals("missing field NoSuchField", answer[1]);
        assertNull(answer[2]);

        // An unreachable host gives ERROR_NETWORK with the localized network-error text and leaves
        // the stored session key in place.
        Object[] unreachable = Await.send(new BaseRequest<Void>(context, "http://nowhere.example/call.ashx", config) {
        });
        assertEquals(BaseRequest.ERROR_NETWORK, unreachable[0]);
        assertEquals(context.getString(com.eltelio.wqds.R.string.bdp_request_net_error), unreachable[1]);
        assertNotNull(config.getSessionKey());
    }
}
