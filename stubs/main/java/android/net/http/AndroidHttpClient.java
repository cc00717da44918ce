/*
 * Replacement for android.net.http.AndroidHttpClient, which the Android 35 platform no longer has
 * and no registry serves. It keeps the members that the upload code calls and hands each request
 * on to Apache httpclient's DefaultHttpClient, with a pooled, thread-safe connection manager.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient {

    /**
     * Unlike Android's client, this follows redirects and sets no timeouts.
     */
    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

    private AndroidHttpClient(String userAgent) {
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
