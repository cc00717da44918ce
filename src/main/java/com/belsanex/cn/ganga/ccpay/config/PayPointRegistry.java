/*
 * Loads the channel's pay points from the JSON array resource paypoints.json beside this class
 * into a list of PayPoint, the first time getInstance or getPayPoints is called in the process.
 * Each array element must hold a string itemName, an int price and a string itemCode. A missing
 * field or an unreadable resource aborts construction with IllegalStateException, and because
 * instance then stays null, the next call tries the load again.
 */
package com.belsanex.cn.ganga.ccpay.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The channel's pay points, read once from paypoints.json beside this class. */
public final class PayPointRegistry {

    private static PayPointRegistry instance;
    private final List<PayPoint> payPoints = new ArrayList<PayPoint>();

    private PayPointRegistry() {
        try {
            InputStream in = PayPointRegistry.class.getResourceAsStream("paypoints.json");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns a count that is not positive, which is -1
            // at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8 only after all chunks are read, so a multi-byte
            // character split across two chunks still decodes intact.
            JSONArray points = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < points.length(); i++) {
                JSONObject p = points.getJSONObject(i);
                payPoints.add(new PayPoint(p.getString("itemName"), p.getInt("price"),
                        p.getString("itemCode")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("paypoints.json unreadable", e);
        }
    }

    /**
     * Synchronized so that two threads making the first call together build one registry and read
     * the file once.
     */
    public static synchronized PayPointRegistry getInstance() {
        if (instance == null) {
            instance = new PayPointRegistry();
        }
        return instance;
    }

    /**
     * Returns the registry's own list, not a copy, so anything added to or removed from it is seen
     * by every later caller.
     */
    public static List<PayPoint> getPayPoints() {
        return getInstance().payPoints;
    }
}
