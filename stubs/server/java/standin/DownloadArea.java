/*
 * Stand-in for the download part of the SDK's backend: v3.sdk.clientPackageDownload names the
 * client package and the link of its file, and serve() sends that file, a small one made here,
 * whole (200) or from the first byte of a "Range: bytes=N-" header (206), paced like a slow link
 * so that a download shows progress and can be paused. The same file under "plain.apk" is sent
 * whole (200) whatever the Range, as a server that ignores Range does.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadArea implements SdkServer.Area {

    /** Where the client file is served (also as plain.apk); any other file under /files/ is not there. */
    static final String FILES = "/files/";
    private static final String CLIENT = FILES + "client.apk";
    private static final String PLAIN = FILES + "plain.apk";
    private static final int CHUNK = 1024;
    private static final int CHUNK_MILLIS = 20;

    private final String base;
    private final byte[] client = new byte[64 * CHUNK];

    DownloadArea(int port) {
        base = "http://127.0.0.1:" + port;
        new Random(15).nextBytes(client);
    }

    @Override
    public JSONObject answer(String method, JSONObject params, JSONObject me) throws JSONException {
        if (!"v3.sdk.clientPackageDownload".equals(method)) {
            return null;
        }
        String pkg = params.optString("client_package_name");
        if (pkg.isEmpty()) {
            return SdkServer.fail("缺少客户端包名");
        }
        return SdkServer.ok("", new JSONObject().put("package_name", pkg).put("version_code", 1)
                .put("version_name", "1.0").put("icon", "").put("download_url", base + CLIENT)
                .put("download_size", client.length));
    }

    /** Sends the file on a thread of its own, so that a slow download holds up no other request. */
    void serve(final HttpExchange exchange) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send(exchange);
                } catch (IOException | InterruptedException e) {
                    // the client closed the connection (a paused download)
                } finally {
                    exchange.close();
                }
            }
        }).start();
    }

    private void send(HttpExchange exchange) throws IOException, InterruptedException {
        boolean plain = PLAIN.equals(exchange.getRequestURI().getPath());
        if (!CLIENT.equals(exchange.getRequestURI().getPath()) && !plain) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String range = plain ? null : exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        if (from >= client.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + client.length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (client.length - 1) + "/" + client.length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, client.length - from);
        OutputStream out = exchange.getResponseBody();
        for (int at = from; at < client.length; at += CHUNK) {
            out.write(client, at, Math.min(CHUNK, client.length - at));
            out.flush();
            Thread.sleep(CHUNK_MILLIS);
        }
        out.close();
    }
}
