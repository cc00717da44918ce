/*
 * Parses a forum subject from JSON with its counts, times, section, author and media attachments,
 * then derives a display type. Scalar fields are read first. The section and user are then built
 * from their nested objects, or from empty ones when those are missing, and the media_files array
 * becomes MediaFile objects. The type is chosen last because it depends on both the subject type
 * string and the media list. section, user and mediaFiles are never null after construction.
 */
package com.garnorio.ccpay.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class Subject {
    public String subjectId;
    public String subjectTitle;
    public String subjectContent;
    /**
     * Read from JSON and used only to choose type at the end of the constructor.
     */
    private String subjectType;
    public String subjectCover;
    public int praiseCount;
    public int commentCount;
    public long lastTime;
    public long createTime;
    public String createUserId;
    public boolean isElite;
    public boolean hasPraise;
    public UserProfile user = new UserProfile();
    public List<MediaFile> mediaFiles = new ArrayList();
    public Section section;
    public int type;

    public Subject(JSONObject json) {
        this.subjectId = CommonUtils.nullToEmpty(json.optString("subject_id"));
        this.subjectTitle = CommonUtils.nullToEmpty(json
                .optString(new StringBuilder("subject").append("_title")
                        .toString()));
        this.subjectContent = CommonUtils.nullToEmpty(json
                .optString(new StringBuilder("subject").append("_content")
                        .toString()));
        this.subjectType = CommonUtils.nullToEmpty(json
                .optString(new StringBuilder("subject").append("_type")
                        .toString()));
        this.subjectCover = CommonUtils.nullToEmpty(json
                .optString(new StringBuilder("subject").append("_cover")
                        .toString()));
        this.praiseCount = json.optInt("praise_count");
        this.commentCount = json.optInt("comment_count");
        this.lastTime = json.optLong("last_update_datetime");
        this.createTime = json.optLong("create_datetime");
        this.createUserId = CommonUtils.nullToEmpty(json
                .optString(new StringBuilder("create").append("_user_id")
                        .toString()));
        // Only is_elite equal to 1 marks the subject elite.
        this.isElite = (json.optInt("is_elite") == 1);
        json.optInt("is_top");
        json.optInt("is_global_top");
        this.hasPraise = json.optBoolean("has_praise");

        JSONObject obj = json.optJSONObject("section");
        // An empty object stands in for a missing section, so Section's constructor still runs and
        // section is never null.
        JSONObject obj_safe = obj == null ? new JSONObject() : obj;
        this.section = new Section(obj_safe);

        obj = json.optJSONObject("user");
        obj_safe = obj == null ? new JSONObject() : obj;
        this.user.fromJson(obj_safe);

        JSONArray array = json.optJSONArray("media_files");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj_media = array.optJSONObject(i);
                // Entries in media_files that are not objects are skipped.
                if (obj_media != null) {
                    MediaFile media = new MediaFile(obj_media);
                    this.mediaFiles.add(media);
                }
            }
        }
        // 2 = video, 1 = with media files, 0 = text only
        if ("video".equals(this.subjectType)) {
            // Video takes precedence over attachments: a video subject with three media files
            // still gets 2, while a non-video subject with none gets 0.
            this.type = 2;
        } else if (this.mediaFiles.isEmpty()) {
            this.type = 0;
        } else
            this.type = 1;
    }
}
