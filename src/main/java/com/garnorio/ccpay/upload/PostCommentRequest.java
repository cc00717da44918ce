/*
 * Sends a comment to the forum API with subject id, text and media list as params, and turns the
 * reply into a Comment or an error Pair.
 */
package com.garnorio.ccpay.upload;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.Comment;

import java.util.TreeMap;

import org.json.JSONObject;

public final class PostCommentRequest extends BaseRequest {
	private String subjectId, content, mediaList;

	private Comment result;
	
	public PostCommentRequest(Context context, String subjectId,
			String content, String mediaList, ResponseListener callback) {
		super(context, callback);
		
		apiMethod = "v3.forum.postSubjectComment";

		this.subjectId = subjectId;
		this.content = content;
		this.mediaList = mediaList;
		
		
	}

	@Override
	public final Object parseResponse(JSONObject response) {
		// Returned unchanged if the reply lacks the method key or the Comment cannot be built.
		Pair result = errorResult;
		
		try {
			JSONObject json = response.getJSONObject(apiMethod);
			if (json.getBoolean("isSuccess")) {
				this.result = new Comment(json.getJSONObject("results"));
				// After a success, getResult returns this same Comment; before one, it returns
				// null.
				result = new Pair(200, this.result);
			} else {
				String errMsg = json.optString("msg");
				String errCode = json.optString("code");
				if (errCode == null)
					errCode = "unknown";
				if (errMsg == null)
					errMsg = "unkown";
				// A failure reply with code "403" and msg "denied" gives -1 and "403 : denied".
				result = new Pair(-1, errCode + " : " + errMsg);
			}
		} catch (Exception e) {
			
		}

		return result;
	}

	@Override
	public final void buildParams(TreeMap params) {
		params.put("subject_id", subjectId);
		params.put("comment_content", content);
		params.put("comment_media_list", mediaList);
	}

	public final Comment getResult() {
		return result;
	}
}
