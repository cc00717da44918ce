package org.cocos2dx.javascript.platform;

import android.content.pm.ApplicationInfo;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The player's SDK login and whether the game's login-check server accepted it. */
public class LoginHelper {

    private SFOnlineUser onlineUser;
    /**
     * Written and read on different threads, hence volatile.
     */
    private volatile boolean login;

    /** A debuggable build trusts the SDK's login without asking the login-check server. */
    public boolean isDebug() {
        return (PlatformManager.activity.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public SFOnlineUser getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(SFOnlineUser onlineUser) {
        this.onlineUser = onlineUser;
    }

    /** The body of a GET to the URL. */
    public static String executeHttpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each timeout is 15 s: a server that will not connect, or stops sending, fails the
            // call with an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // An HTTP error status throws an IOException here, so only a successful response's
            // body is returned.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until at least one byte arrives, so only the end of the stream (-1) ends
            // the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on failure too, so the connection is released either way.
            connection.disconnect();
        }
    }
}
