package com.garnorio.ccpay.api;

import android.content.Context;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Sends the methods of several requests in one request. Each part parses the shared reply, and
 * onPartResult gets the payload of each part that succeeded, by its position; then the listener's
 * onSuccess runs. With no parts it completes without asking the server.
 */
public abstract class CompositeRequest extends BaseRequest {

    /**
     * Empty until setRequests; with no parts the request data has no methods, so nothing is
     * posted.
     */
    private BaseRequest[] requests = new BaseRequest[0];

    public CompositeRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    protected void setRequests(BaseRequest... requests) {
        this.requests = requests;
    }

    protected abstract void onPartResult(int pos, Object result);

    @Override
    public JSONObject buildRequestData() {
        // Only the parts' methods are sent; this request's own apiMethod and buildParams are never
        // used.
        return buildRequestData(requests);
    }

    @Override
    public void buildParams(TreeMap params) {
    }

    @Override
    public Object parseResponse(JSONObject json) {
        for (int i = 0; i < requests.length; i++) {
            Pair part = (Pair) requests[i].parseResponse(json);
            if (part != null && Integer.valueOf(200).equals(part.first)) {
                onPartResult(i, part.second);
            }
        }
        // Always 200, so the listener's onSuccess runs even when every part failed; failed parts
        // only miss onPartResult.
        return new Pair(200, json);
    }
}
