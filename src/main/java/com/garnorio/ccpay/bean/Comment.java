/*
 * Parses a comment from JSON together with its author, replies and media attachments. Scalar
 * fields are read first. The nested user object is then loaded into the UserProfile created at
 * field initialisation, and the reply and media arrays become Reply and MediaFile objects in array
 * order. The profile and both lists are never null after construction, even when the JSON lacks
 * them.
 */
package com.garnorio.ccpay.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class Comment {
	public String commentId;

	public String content;

	public long createTime;

	public int praiseCount;

	public List<Reply> replies = new ArrayList();

	public int replyCount;

	public UserProfile user = new UserProfile();

	public List<MediaFile> mediaFiles = new ArrayList();
	public String floor;
	public boolean hasPraise;
	public boolean deleted;

	public Comment(JSONObject json) {
		this.commentId = CommonUtils.nullToEmpty(json.optString("comment_id"));
		this.content = CommonUtils.nullToEmpty(json
				.optString("comment_content"));
		this.createTime = json.optLong("create_datetime");
		CommonUtils
				.nullToEmpty(json.optString(new StringBuilder("create")
						.append("_user_id").toString()));
		this.praiseCount = json.optInt("praise_count");
		this.replyCount = json.optInt("comment_reply_count");

		CommonUtils.nullToEmpty(json
				.optString(new StringBuilder("subject").append("_id")
						.toString()));
		this.floor = CommonUtils.nullToEmpty(json.optString("floor"));
		this.hasPraise = json.optBoolean("has_praise");
		// Only is_delete equal to 1 marks the comment deleted; 0 or a missing key leaves it false.
		this.deleted = (json.optInt("is_delete") == 1);

		JSONObject obj = json.optJSONObject("user");
		// A missing user object is replaced by an empty one, so fromJson still runs and reads
		// every profile field from a missing key.
		JSONObject obj_safe = obj == null ? new JSONObject() : obj;
		this.user.fromJson(obj_safe);

		JSONArray array = json.optJSONArray("comment_reply_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj_reply = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped rather than parsed.
				if (obj_reply != null) {
					Reply reply = new Reply(obj_reply);
					this.replies.add(reply);
				}
			}

		}

		array = json.optJSONArray("media_files");
		if (array != null)
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj_media = array.optJSONObject(i);
				if (obj_media != null) {
					MediaFile media = new MediaFile(obj_media);
					this.mediaFiles.add(media);
				}
			}
	}
}
