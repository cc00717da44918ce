package com.garnorio.ccpay.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.garnorio.ccpay.support.DeviceInfo;

import org.json.JSONObject;

/**
 * One call to the SDK's server. execute() posts the request data (the method, its params and the
 * logged-in user's token) as the form field "data" to the URL of the manifest's "api_url"
 * meta-data, off the main thread. The reply, {"method": {isSuccess, msg, code, results}}, goes to
 * parseResponse, and its Pair reaches the listener on the main thread: onStart, then onSuccess
 * (code 200) or onError, then onFinish.
 */
public abstract class BaseRequest extends PriorityTask {

    /** Replies of cacheable requests by request data, each as {time, reply}. */
    private static final Map CACHE = new HashMap();

    /** The logged-in user's token, sent with every request; empty when nobody is logged in. */
    private static String token = "";

    protected Context mContext;

    /**
     * The key of this request's params in the request data and in the reply.
     */
    protected String apiMethod;

    /** What a request gives when the server cannot be reached or its reply cannot be read. */
    protected Pair errorResult = new Pair(-1, "网络异常，请稍后重试");

    private ResponseListener listener;

    /**
     * Volatile: set by cancel() and read in the callbacks posted to the main thread.
     */
    private volatile boolean cancelled;

    public BaseRequest(Context context, ResponseListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Applies to requests already started but not yet sent too, since send() builds the data on
     * the worker thread.
     */
    public static void setToken(String userToken) {
        token = userToken;
    }

    public abstract Object parseResponse(JSONObject json);

    /**
     * Subclasses put their params here; the TreeMap keeps the keys sorted.
     */
    public abstract void buildParams(TreeMap params);

    public boolean isCacheable() {
        return false;
    }

    /**
     * A reply stored at time t is reused until t + 300000 ms.
     */
    protected long getCacheTime() {
        return 5 * 60 * 1000;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    public JSONObject buildRequestData() {
        return buildRequestData(new BaseRequest[]{this});
    }

    /** The data of one request that carries the methods and params of all the given requests. */
    static JSONObject buildRequestData(BaseRequest[] requests) {
        JSONObject data = new JSONObject();
        try {
            JSONObject methods = new JSONObject();
            // Two requests with the same apiMethod share one key; the later one's params replace
            // the earlier's.
            for (BaseRequest request : requests) {
                TreeMap params = new TreeMap();
                request.buildParams(params);
                methods.put(request.apiMethod, new JSONObject(params));
            }
            data.put("methods", methods);
            data.put("token", token);
        } catch (Exception e) {
            // The data built so far is returned; without "methods", send() then fails and gives
            // errorResult.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public boolean execute() {
        // onStart is posted before the worker starts, so it is queued ahead of the result and runs
        // first.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network and parsing stay off the main thread; only delivery is posted back.
                final Pair result = send();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
        // Always true: the outcome arrives through the listener.
        return true;
    }

    /** After cancel() the listener hears nothing more of this request. */
    public void cancel() {
        cancelled = true;
    }

    private Pair send() {
        try {
            JSONObject request = buildRequestData();
            String data = request.toString();
            // The cache key is the whole request data, token included, so a reply cached under one
            // token is never served to another.
            JSONObject reply = isCacheable() ? cached(data) : null;
            boolean fresh = reply == null;
            // No methods: nothing is posted and parseResponse gets an empty object.
            if (request.getJSONObject("methods").length() == 0) {
                reply = new JSONObject();
            } else if (fresh) {
                reply = post(data);
            }
            // A null from parseResponse means the reply could not be read.
            Pair result = (Pair) parseResponse(reply);
            if (result == null) {
                return errorResult;
            }
            // Only a successful reply from the server is kept, and a reuse does not extend it.
            if (fresh && isCacheable() && Integer.valueOf(200).equals(result.first)) {
                synchronized (CACHE) {
                    // Stored as text so each reuse parses a new JSONObject that parseResponse may
                    // change freely.
                    CACHE.put(data, new Object[]{System.currentTimeMillis(), reply.toString()});
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure, including a non-200 HTTP status or unreadable JSON, becomes
            // errorResult.
            e.printStackTrace();
            return errorResult;
        }
    }

    private JSONObject cached(String data) throws Exception {
        synchronized (CACHE) {
            Object[] entry = (Object[]) CACHE.get(data);
            if (entry != null && System.currentTimeMillis() - (Long) entry[0] < getCacheTime()) {
                return new JSONObject((String) entry[1]);
            }
        }
        return null;
    }

    private JSONObject post(String data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                DeviceInfo.getMetaData(mContext, "api_url")).openConnection();
        try {
            // 15 s to connect and 15 s per read; a timeout ends in errorResult.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // Form body: data=<URL-encoded JSON>, in UTF-8.
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Runs on every path, including a thrown status or parse error.
            connection.disconnect();
        }
    }

    /**
     * Runs on the main thread; a cancelled request gets neither a result nor onFinish.
     */
    private void deliver(Pair result) {
        if (cancelled || listener == null) {
            return;
        }
        if (Integer.valueOf(200).equals(result.first)) {
            listener.onSuccess(result);
        } else {
            // Here first must hold an Integer and second a String message.
            listener.onError(((Integer) result.first).intValue(), (String) result.second);
        }
        listener.onFinish();
    }
}
