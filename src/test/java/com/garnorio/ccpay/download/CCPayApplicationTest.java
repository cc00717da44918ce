/*
 * Checks that the test runtime's application is CCPayApplication and that its start has readied
 * three things: the downloads content provider, which must accept an insert and return it from a
 * query; the universal-image-loader singleton; and the DownloadManager, with the SDK application
 * utils registered among its listeners.
 */
package com.garnorio.ccpay.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garnorio.ccpay.app.application.CCPayApplication;
import com.garnorio.ccpay.db.DBProvider;
import com.garnorio.ccpay.sdk.CCPaySdkApplicationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCPayApplicationTest {

    @Test
    public void startReadiesTheDatabaseImageLoaderAndDownloads() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof CCPayApplication);

        // The provider's content URI is fixed here, authority and path included.
        assertEquals("content://com.evvilio.mx.cc/downloads", DBProvider.contentUri.toString());
        ContentValues row = new ContentValues();
        row.put("download_url", "http://127.0.0.1/a.apk");
        assertNotNull(context.getContentResolver().insert(DBProvider.contentUri, row));
        Cursor cursor = context.getContentResolver().query(DBProvider.contentUri, null, null, null, null);
        // A query with no filter must return exactly one row after the single insert, so the table
        // starts empty in this test.
        assertEquals(1, cursor.getCount());
        cursor.close();

        assertTrue(ImageLoader.getInstance().isInited());
        // The listener registered by the application must be the same CCPaySdkApplicationUtils
        // instance that getInstance returns for it.
        assertTrue(DownloadManager.getInstance(context).listeners
                .contains(CCPaySdkApplicationUtils.getInstance((Application) context)));
    }
}
