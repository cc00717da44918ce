/*
 * Stand-in for the account part of the SDK's backend that SdkServer does not answer itself: the
 * notice shown after login (v3.sdk.activityMsg, seeded from activity.json; its detail page is
 * served here, at a link built from the server's own port) and the SMS gateway of the one-tap
 * register. The gateway number that v3.sdk.quickRegisterInfo hands out forwards each SMS it
 * receives here (method gateway.smsReceived: from, to, text); v3.sdk.quickRegister opens an account
 * only for the phone that sent an SMS with the content it names, once. It also serves the
 * service-term page that the register dialogs link to.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountArea implements SdkServer.Area {

    private static final String GATEWAY_NUMBER = "10690000";

    private final JSONObject activity;
    /** The sender of each SMS the gateway received, by its text. */
    private final Map<String, String> received = new HashMap<>();

    AccountArea(int port) throws IOException {
        try (InputStream in = AccountArea.class.getResourceAsStream("activity.json")) {
            activity = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .optJSONObject("activity");
            if (activity != null) {
                activity.put("detail_link", "http://127.0.0.1:" + port + "/activity/" + activity.getString("id"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public JSONObject answer(String method, JSONObject p, JSONObject me) throws JSONException {
        switch (method) {
            case "v3.sdk.activityMsg":
                return activity == null ? SdkServer.fail("暂无活动") : SdkServer.ok("", activity);
            case "gateway.smsReceived":
                if (!GATEWAY_NUMBER.equals(p.optString("to"))) {
                    return SdkServer.fail("不是本网关的号码");
                }
                received.put(p.optString("text"), p.optString("from"));
                return SdkServer.ok("", null);
            case "v3.sdk.quickRegister": {
                String sender = received.remove(p.optString("sendContent"));
                if (sender == null) {
                    return SdkServer.fail("尚未收到注册短信");
                }
                // The account is the sender's: SdkServer's quickRegister opens it for this phone.
                p.put("phone", sender);
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public String page(URI uri) {
        if (activity != null && uri.getPath().equals("/activity/" + activity.optString("id"))) {
            return "<html><body><h3>" + activity.optString("title") + "</h3><p>" + activity.optString("summary")
                    + "</p></body></html>";
        }
        return uri.getPath().equals("/api/v3/help/serviceterm")
                ? "<html><body><h3>用户服务协议</h3><p>注册或登录即表示同意本协议。</p></body></html>" : null;
    }
}
