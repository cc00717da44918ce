/*
 * Sends a new subject to the forum API with section, title, text and media list as params; the
 * reply is reduced to a success or error Pair.
 */
package com.garnorio.ccpay.upload;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class PostSubjectRequest extends BaseRequest {
	private String sectionId, title, content, mediaList;

	
	public PostSubjectRequest(Context context, String sectionId,
			String title, String content, String mediaList, ResponseListener callback) {
		super(context, callback);
		
		apiMethod = "v3.forum.postCommonSubject";

		this.sectionId = sectionId;
		this.title = title;
		this.content = content;
		this.mediaList = mediaList;
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		// Kept if the reply lacks the method key or isSuccess.
		Pair result = errorResult;
		
		try {
			JSONObject json = response.getJSONObject(apiMethod);
			if (json.getBoolean("isSuccess")) {
				// Nothing from the results object is read on success.
				result = new Pair(200,"success");
			} else {
				String errMsg = json.optString("msg");
				String errCode = json.optString("code");
				if (errCode == null)
					errCode = "unknown";
				if (errMsg == null)
					errMsg = "unkown";
				// Code "403" with msg "denied" becomes -1 and "403 : denied".
				result = new Pair(-1, errCode + " : " + errMsg);
			}
		} catch (Exception e) {
			
		}

		return result;
	}

	@Override
	public final void buildParams(TreeMap params) {
		params.put("section_id", sectionId);
		params.put("subject_title", title);
		params.put("subject_content", content);
		params.put("subject_media_list", mediaList);
	}

}
