/*
 * Uploads one image file as a multipart POST on the calling thread and reports the server's image
 * id, or a failure, to the batch's UploadCallback. With a Handler, results, failures, the start
 * and byte progress are posted to it. Without one, results and failures are delivered directly and
 * progress is dropped. Every upload shares the client from HttpClientHolder.
 */
package com.garnorio.ccpay.upload;

import android.content.Context;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.support.DeviceInfo;

public final class ImageUploadTask extends BaseRequest {
	private String previewUrl;

	private Handler mHandler;

	String filePath;

	private File file;

	private AndroidHttpClient httpClient;
	
	long fileLength = 0;
	
	UploadCallback callback;

	public ImageUploadTask(Context context, Handler handler, String filePath, UploadCallback callback) {
		// No ResponseListener is passed; the outcome reaches the batch through callback instead.
		super(context, null);
		
		// Also the key under which execute looks for the reply's fields.
		apiMethod = "v3.file.uploadImage";

		mContext = context;
		mHandler = handler;

		file = new File(filePath);
		
		this.filePath = filePath;

		if (file.exists())
			fileLength = file.length();
		
		this.callback = callback;

		httpClient = HttpClientHolder.getInstance().getHttpClient();
	}
	
	/**
	 * With no Handler the callback runs on the calling thread; otherwise it is posted to the
	 * Handler's thread, and the batch is stopped here at once.
	 */
	private void notifyFailure() {
		if (callback != null)
			if (mHandler == null)
				callback.onUploadFailed(filePath);
			else {
				callback.starter.task.running = false;
				mHandler.post(new FailureNotifier(this));
			}
	}

	protected final void reportProgress(long bytesSent) {
		if (callback != null) 
			if (mHandler != null)
				mHandler.post(new ProgressNotifier(this, bytesSent));
	}
	
	@Override
	public final int getPriority() {
		return 2;
	}

	@Override
	public final boolean execute() {
		// 创建HttpPost对象, on the host and port of the manifest's api_url setting
		HttpPost post;
		try {
			post = new HttpPost(Uri.parse(DeviceInfo.getMetaData(mContext, "api_url")).buildUpon()
					.encodedPath("/api/v3/file/uploadImage").build().toString());
		} catch (Exception e) {
			notifyFailure();
			return true;
		}

		// The whole multipart body, data part included, is counted as it is written.
		ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(new ProgressListener(this));// 文件传输

		StringBody sbParams = null;
		try {
			sbParams = new StringBody(buildRequestData().toString());
		} catch (UnsupportedEncodingException e1) {
		}
		// If the params cannot be encoded, only the image part is sent.
		if (sbParams != null)
			mpEntity.addPart("data", sbParams);
		mpEntity.addPart("image", new FileBody(file)); // 添加文件参数
		post.setEntity(mpEntity); // 设置请求参数

		try {
			if (callback != null) {
				if (mHandler != null) 
					mHandler.post(new StartNotifier(this));
			}
			HttpResponse response = httpClient.execute(post);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200) {
				String responseContent = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				String imageId = null;
				
				try {
					JSONObject json = new JSONObject(responseContent);
					// The expected reply is {"v3.file.uploadImage": {"isSuccess": true, "results":
					// {"id": ..., "previewUrl": ...}}}.
					JSONObject dataObj = json.getJSONObject(apiMethod);
					if (dataObj.getBoolean("isSuccess")) {
						JSONObject result = dataObj.getJSONObject("results");
						imageId = result.getString("id");
						// If previewUrl is absent, the exception is swallowed after imageId is
						// set. The upload still succeeds, carrying the field's earlier value,
						// which is null for a new task.
						previewUrl = result.getString("previewUrl");
					}
					Log.v("TAG", "upload DONE : "+imageId);
				} catch (Exception e) {
					
				}
				// isSuccess false, a body that is not JSON, or a missing id all leave imageId
				// null, so a 200 answer can still fail.
				if (imageId != null) {
					if (callback != null) {
						if (mHandler == null) {
							// Recorded on this upload thread, so the batch may dispatch from here.
							callback.recordResult(filePath, imageId, previewUrl);
						} else {
							mHandler.post(new SuccessNotifier(this, imageId, previewUrl));
						}
					}
				} else {
					notifyFailure();
				}
				
				Log.v("TAG1", "bitmap : "+file.getAbsolutePath()+ "done code : " + code + " response : "
					+ responseContent);
			} else {
				// The answer's body is read off, so that its pooled connection is released.
				EntityUtils.consume(response.getEntity());
				notifyFailure();
			}
		} catch (IOException e) {
			// Network errors, or errors reading the body, end the image as a failure.
			notifyFailure();
		}
		return true;
	}

	@Override
	public final Object parseResponse(JSONObject dataObj){
		return null;
	}

	@Override
	public final void buildParams(TreeMap params) {
	}
}
