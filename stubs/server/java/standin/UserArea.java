/*
 * Stand-in for the backend's user-centre methods that SdkServer does not answer itself: the
 * logged-in user's wallet total, read from the account's own balance (wallets start empty).
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

final class UserArea implements SdkServer.Area {

    @Override
    public JSONObject answer(String method, JSONObject params, JSONObject me) throws JSONException {
        if (me == null || !"v3.userWallet.total".equals(method)) {
            return null;
        }
        return SdkServer.ok("", new JSONObject().put("ccplay_money", me.get("ccplay_money").toString()));
    }
}
