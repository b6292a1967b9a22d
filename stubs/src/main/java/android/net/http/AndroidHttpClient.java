package android.net.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in for Android's AndroidHttpClient, which is in the optional library org.apache.http.legacy
 * (not in the framework jar): the real Apache HttpClient (httpclient 4.5), sending the given user
 * agent and reaching hosts through the JVM's proxy settings. close() is the client's own.
 */
public final class AndroidHttpClient extends SystemDefaultHttpClient {

    private AndroidHttpClient(String userAgent) {
        HttpProtocolParams.setUserAgent(getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    /**
     * The framework has an older org.apache.http.conn.ssl.SSLSocketFactory of its own, which
     * httpclient's default schemes can't use, so https goes through that one as an old-style factory.
     */
    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new PoolingClientConnectionManager(registry);
    }
}
