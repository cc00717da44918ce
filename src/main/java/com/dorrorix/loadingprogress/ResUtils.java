/*
 * Looks up the overlay's layout, view id and drawable resources by name at run time through
 * Resources.getIdentifier, in the application's own package. init must run once before any lookup,
 * because mContext is null until then.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The overlay's resources, looked up by name in the app's package as CommonUtils does. */
public class ResUtils {
    private static ResUtils sInstance = null;
    private Context mContext = null;

    public static synchronized ResUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ResUtils();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so this process-wide singleton
        // holds no Activity.
        mContext = context.getApplicationContext();
    }

    private int getResourceId(String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public int getLayout(String name) {
        return getResourceId(name, "layout");
    }

    public int getId(String name) {
        return getResourceId(name, "id");
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String name) {
        return mContext.getResources().getDrawable(getResourceId(name, "drawable"));
    }
}
