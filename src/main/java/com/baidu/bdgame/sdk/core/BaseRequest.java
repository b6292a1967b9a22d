package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the platform server. A subclass sets its command code and type, builds its body and
 * checks the answer; RequestDispatcher sends it, and the callback gets the result on the main thread.
 *
 * The wire: a POST of the JSON object {"Cmd", "Type", "AppID", "SessionId" or "Key", "Body"}. Body
 * is the request's JSON encrypted with getKey() (KeyCipher) in Base64; the body is built first,
 * since a request may make its key while building it. That key is the session's,
 * named by SessionId; a request with a key of its own (InitRequest) sends the key instead, encrypted
 * with the platform's RSA public key. The answer is the JSON object {"ResultCode", "ResultDesc",
 * fields...}. Codes 1002 and 1003 renew the public key, and the request is then sent once more.
 *
 * Several names stand for one member here, as the requests call them: the command code, the type,
 * the body, answer and delivery hooks and the error texts.
 */
public class BaseRequest<T> {
    /** No answer came: the server could not be reached or answered no HTTP 200. */
    public static final int ERROR_NETWORK = -1;
    /** The answer, or the request itself, could not be made sense of. */
    public static final int ERROR_RESPONSE = -2;

    private final Context context;
    private final String url;
    private final RequestConfig config;
    private short actionCode;
    private int type;
    private ApiCallback<T> callback;
    private volatile int statusCode = ERROR_NETWORK;

    protected BaseRequest(Context context, String url, RequestConfig config) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.config = config;
    }

    protected Context getContext() {
        return context;
    }

    protected String getUrl() {
        return getRequestUrl();
    }

    protected String getRequestUrl() {
        return url;
    }

    public short getActionCode() {
        return actionCode;
    }

    protected void setActionCode(short code) {
        actionCode = code;
    }

    protected void setCommandCode(short code) {
        actionCode = code;
    }

    protected void setCommandId(short code) {
        actionCode = code;
    }

    protected void setCommand(short code) {
        actionCode = code;
    }

    protected void setRequestCode(short code) {
        actionCode = code;
    }

    protected void setMessageId(short code) {
        actionCode = code;
    }

    protected void setProtocolCode(short code) {
        actionCode = code;
    }

    protected void setMode(int type) {
        this.type = type;
    }

    protected void setMethod(int type) {
        this.type = type;
    }

    protected void setCommandType(int type) {
        this.type = type;
    }

    protected void setRequestMode(int type) {
        this.type = type;
    }

    protected void setRequestType(int type) {
        this.type = type;
    }

    protected void setProtocolVersion(int type) {
        this.type = type;
    }

    protected void setHttpMethod(int type) {
        this.type = type;
    }

    /** The body; by default the one toJson builds. */
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        return toJson(config);
    }

    protected JSONObject toJson(RequestConfig config) throws JSONException {
        return buildRequestBody(config);
    }

    protected JSONObject buildRequestBody(RequestConfig config) throws JSONException {
        return new JSONObject();
    }

    /**
     * Checks the answer and puts its message and data in result; false when it is malformed. On entry
     * result.first holds the server's ResultDesc. By default parseResponse decides.
     */
    protected boolean handleResponse(RequestConfig config, int resultCode, Pair<String, T> result, JSONObject json) {
        return parseResponse(config, resultCode, result, json);
    }

    protected boolean parseResponse(RequestConfig config, int resultCode, Pair<String, T> result, JSONObject json) {
        return onResponse(config, resultCode, result, json);
    }

    protected boolean onResponse(RequestConfig config, int resultCode, Pair<String, T> result, JSONObject json) {
        return true;
    }

    /** Hands the result on, on the main thread; by default to onResult. */
    protected void deliverResult(int resultCode, String resultDesc, T data) {
        onResult(resultCode, resultDesc, data);
    }

    protected void onResult(int resultCode, String resultDesc, T data) {
        if (callback != null) {
            callback.onResult(resultCode, resultDesc, data);
        }
    }

    /** The key the body is encrypted with: the session's, or null before a session is open. */
    protected byte[] getKey() {
        SessionKey session = config.getSessionKey();
        return session == null ? null : session.getKey();
    }

    protected String missingFieldMessage(String field) {
        return "missing field " + field;
    }

    protected String invalidFieldMessage(String field) {
        return "invalid field " + field;
    }

    protected String unsupportedFieldMessage(String field) {
        return "unsupported value of field " + field;
    }

    protected String missingFieldError(String field) {
        return missingFieldMessage(field);
    }

    protected String getMissingFieldMessage(String field) {
        return missingFieldMessage(field);
    }

    protected String missingField(String field) {
        return missingFieldMessage(field);
    }

    protected String missingFieldMsg(String field) {
        return missingFieldMessage(field);
    }

    protected String invalidFieldError(String field) {
        return invalidFieldMessage(field);
    }

    protected String getInvalidFieldMessage(String field) {
        return invalidFieldMessage(field);
    }

    protected String parseError(String field) {
        return invalidFieldMessage(field);
    }

    protected String invalidFieldMsg(String field) {
        return invalidFieldMessage(field);
    }

    protected String invalidField(String field) {
        return invalidFieldMessage(field);
    }

    protected String invalidFieldFormat(String field) {
        return invalidFieldMessage(field);
    }

    protected String unsupportedValue(String field) {
        return unsupportedFieldMessage(field);
    }

    /** The result code of the last send; ERROR_NETWORK before one. */
    public int getStatusCode() {
        return statusCode;
    }

    void setCallback(ApiCallback<T> callback) {
        this.callback = callback;
    }

    /** Sends the request and delivers its result on the main thread; runs on a worker thread. */
    void execute() {
        final Pair<String, T> result = new Pair<String, T>(null, null);
        int code;
        try {
            code = send(result);
            if (code == 1002 || code == 1003) {
                result.first = null;
                code = send(result);
            }
        } catch (IOException e) {
            LogUtil.log("BaseRequest", "command " + actionCode + ": " + e);
            code = ERROR_NETWORK;
            result.first = ResourceUtils.getString(context, "bdp_request_net_error");
            result.second = null;
        } catch (Exception e) {
            LogUtil.log("BaseRequest", "command " + actionCode + ": " + e);
            code = ERROR_RESPONSE;
            result.first = e.getMessage();
            result.second = null;
        }
        final int resultCode = code;
        statusCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(resultCode, result.first, result.second);
            }
        });
    }

    private int send(Pair<String, T> result) throws Exception {
        JSONObject answer = post(envelope());
        int code = answer.getInt("ResultCode");
        result.first = answer.optString("ResultDesc");
        if (!handleResponse(config, code, result, answer)) {
            result.second = null;
            return ERROR_RESPONSE;
        }
        return code;
    }

    private JSONObject envelope() throws Exception {
        String body = buildParams(config).toString();
        byte[] key = getKey();
        if (key == null) {
            throw new IllegalStateException("no session is open");
        }
        JSONObject envelope = new JSONObject();
        envelope.put("Cmd", actionCode);
        envelope.put("Type", type);
        envelope.put("AppID", config.getAppId());
        SessionKey session = config.getSessionKey();
        if (session != null && Arrays.equals(key, session.getKey())) {
            envelope.put("SessionId", new String(session.getSessionId(), StandardCharsets.UTF_8));
        } else {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, config.getPublicKey(context));
            envelope.put("Key", Base64Util.encode(rsa.doFinal(key)));
        }
        envelope.put("Body", Base64Util.encode(new KeyCipher(key).encrypt(body)));
        return envelope;
    }

    private JSONObject post(JSONObject envelope) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + getUrl());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }
}
