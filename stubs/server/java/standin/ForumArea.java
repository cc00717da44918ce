/*
 * Stand-in for the community part of the SDK's backend: a game's section, its subjects (posts),
 * notices, search and who follows the section, each subject's comments (floors) and each comment's
 * replies, and who praised what, kept in memory and seeded from forum.json. A seeded subject's,
 * comment's or reply's age is given in minutes and becomes its create time (milliseconds).
 * A logged-in user posts subjects, comments (the next floor of the subject) and replies, which come
 * back in the lists, and uploads images (a multipart POST, see uploadData; none over 1 MB) that are
 * kept here and served at IMAGES + id, to be named by id in a post's or comment's media list.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ForumArea implements SdkServer.Area {

    /** Where an uploaded image is served, by its id. */
    static final String IMAGES = "/images/";
    /** An upload server's size limit: a bigger image is refused (SdkServer answers 400). */
    private static final int IMAGE_LIMIT = 1024 * 1024;

    private final List<JSONObject> sections = new ArrayList<>();
    /** Newest first. */
    private final List<JSONObject> subjects = new ArrayList<>();
    /** "userId/sectionId" of each follow. */
    private final Set<String> follows = new HashSet<>();
    /** Comments in the order posted; each has its subject_id and floor (1 up within a subject). */
    final List<JSONObject> comments = new ArrayList<>();
    /** Replies in the order posted; each has its comment_id. */
    final List<JSONObject> replies = new ArrayList<>();
    /** "userId/subjectId" and "userId/c/commentId" of each praise. */
    private final Set<String> praises = new HashSet<>();
    /** Uploaded images by id. */
    private final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<>());
    /** The next id of a posted subject, comment, reply or image. */
    private int nextId = 6001;
    private final String base;

    ForumArea(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        try (InputStream in = ForumArea.class.getResourceAsStream("forum.json")) {
            JSONObject seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray list = seed.getJSONArray("sections");
            for (int i = 0; i < list.length(); i++) {
                sections.add(list.getJSONObject(i));
            }
            long now = System.currentTimeMillis();
            list = seed.getJSONArray("subjects");
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                long time = now - s.getLong("minutes_ago") * 60000L;
                JSONObject section = findSection(s.getString("section_id"));
                s.put("section", new JSONObject().put("section_id", section.getString("section_id"))
                        .put("section_name", section.getString("section_name")));
                subjects.add(s.put("create_datetime", time).put("last_update_datetime", time));
            }
            list = seed.getJSONArray("comments");
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                comments.add(c.put("create_datetime", now - c.getLong("minutes_ago") * 60000L));
            }
            list = seed.getJSONArray("replies");
            for (int i = 0; i < list.length(); i++) {
                JSONObject r = list.getJSONObject(i);
                replies.add(r.put("create_datetime", now - r.getLong("minutes_ago") * 60000L));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public JSONObject answer(String method, JSONObject p, JSONObject me) throws JSONException {
        String sectionId = p.optString("section_id");
        switch (method) {
            case "v3.forum.sectionDetailForSdk": {
                for (JSONObject s : sections) {
                    if (s.getString("app_id").equals(p.optString("app_id"))) {
                        return SdkServer.ok("", sectionDetail(s, me));
                    }
                }
                return SdkServer.fail("该游戏没有板块");
            }
            case "v3.forum.subjectListBySection": {
                String slug = p.optString("subject_slug");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject s : subjects) {
                    if (s.getString("section_id").equals(sectionId)
                            && ("v3-video-new".equals(slug) ? "video".equals(s.optString("subject_type"))
                            : !"v3-recommend-new".equals(slug) || s.optInt("is_elite") == 1)) {
                        found.add(s);
                    }
                }
                return SdkServer.ok("", page(found, p));
            }
            case "v3.forum.recommendSubjectList": {
                JSONArray notices = new JSONArray();
                for (JSONObject s : subjects) {
                    if (s.getString("section_id").equals(sectionId) && s.optInt("is_top") == 1) {
                        notices.put(s);
                    }
                }
                return SdkServer.ok("", notices);
            }
            case "v3.search.forumSubject": {
                String keyword = p.optString("keyword").trim();
                if (keyword.isEmpty()) {
                    return SdkServer.fail("请输入关键字");
                }
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject s : subjects) {
                    if ((sectionId.isEmpty() || s.getString("section_id").equals(sectionId))
                            && (s.getString("subject_title").contains(keyword)
                            || s.getString("subject_content").contains(keyword))) {
                        found.add(s);
                    }
                }
                return SdkServer.ok("", page(found, p));
            }
            case "v3.user.hasFollowForumSectionApp":
                return SdkServer.ok("", me != null && follows.contains(followKey(me, sectionId)) ? 1 : 0);
            case "v3.user.addFollowForumSectionApp":
            case "v3.user.cancelFollowForumSectionApp": {
                if (me == null) {
                    return SdkServer.fail("请先登录");
                }
                if (findSection(sectionId) == null) {
                    return SdkServer.fail("板块不存在");
                }
                boolean add = method.equals("v3.user.addFollowForumSectionApp");
                if (add ? !follows.add(followKey(me, sectionId)) : !follows.remove(followKey(me, sectionId))) {
                    return SdkServer.fail(add ? "已关注" : "未关注").put("code", add ? 20 : 8);
                }
                return SdkServer.ok(add ? "关注成功" : "已取消关注", null);
            }
            case "v3.forum.subjectDetail": {
                JSONObject s = findSubject(p.optString("subject_id"));
                if (s == null) {
                    return SdkServer.fail("帖子不存在或已被删除");
                }
                return SdkServer.ok("", new JSONObject(s.toString())
                        .put("has_praise", me != null && praises.contains(me.getString("user_id") + "/" + s.get("subject_id"))));
            }
            case "v3.forum.subjectCommentList": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject c : comments) {
                    if (c.getString("subject_id").equals(p.optString("subject_id"))) {
                        found.add(comment(c, me));
                    }
                }
                found.sort((a, b) -> Integer.compare(a.optInt("floor"), b.optInt("floor"))
                        * ("floor_desc".equals(p.optString("order_type")) ? -1 : 1));
                return SdkServer.ok("", page(found, p));
            }
            case "v3.forum.subjectCommentDetail": {
                JSONObject c = findComment(p.optString("comment_id"));
                return c == null ? SdkServer.fail("评论不存在或已被删除") : SdkServer.ok("", comment(c, me));
            }
            case "v3.forum.subjectCommentReplyList":
                return SdkServer.ok("", page(repliesOf(p.optString("comment_id")), p));
            case "v3.forum.subjectPraise":
            case "v3.forum.subjectCommentPraise": {
                boolean subject = method.equals("v3.forum.subjectPraise");
                String id = p.optString(subject ? "subject_id" : "comment_id");
                JSONObject target = subject ? findSubject(id) : findComment(id);
                if (me == null) {
                    return SdkServer.fail("请先登录");
                }
                if (target == null) {
                    return SdkServer.fail(subject ? "帖子不存在或已被删除" : "评论不存在或已被删除");
                }
                if (!praises.add(me.getString("user_id") + (subject ? "/" : "/c/") + id)) {
                    return SdkServer.fail("您已经赞过了~").put("code", subject ? 8000 : 10001);
                }
                target.put("praise_count", target.optInt("praise_count") + 1);
                return SdkServer.ok("点赞成功", "点赞成功");
            }
            case "v3.file.uploadImage":
            case "v3.forum.postSubjectComment":
            case "v3.forum.postSubjectCommentReply":
            case "v3.forum.postCommonSubject":
                return me == null ? SdkServer.fail("请先登录") : post(method, p, me);
            default:
                return null;
        }
    }

    private JSONObject post(String method, JSONObject p, JSONObject me) throws JSONException {
        String id = String.valueOf(nextId++);
        long now = System.currentTimeMillis();
        JSONObject user = new JSONObject().put("user_id", me.getString("user_id"))
                .put("display_name", me.getString("nick_name")).put("icon", me.optString("icon"))
                .put("level", me.optInt("level"));
        switch (method) {
            case "v3.file.uploadImage": {
                byte[] image = Base64.getDecoder().decode(p.optString("image"));
                if (image.length == 0) {
                    return SdkServer.fail("图片不能为空");
                }
                images.put(id, image);
                return SdkServer.ok("", new JSONObject().put("id", id).put("previewUrl", base + IMAGES + id));
            }
            case "v3.forum.postSubjectComment": {
                JSONObject s = findSubject(p.optString("subject_id"));
                if (s == null) {
                    return SdkServer.fail("帖子不存在或已被删除");
                }
                if (p.optString("comment_content").trim().isEmpty()) {
                    return SdkServer.fail("评论内容不能为空");
                }
                int floor = 0;
                for (JSONObject c : comments) {
                    if (c.getString("subject_id").equals(s.getString("subject_id"))) {
                        floor = Math.max(floor, c.optInt("floor"));
                    }
                }
                JSONObject c = new JSONObject().put("comment_id", id).put("subject_id", s.getString("subject_id"))
                        .put("floor", String.valueOf(floor + 1)).put("comment_content", p.optString("comment_content"))
                        .put("praise_count", 0).put("create_datetime", now).put("create_user_id", user.get("user_id"))
                        .put("user", user).put("media_files", media(p.optString("comment_media_list")));
                comments.add(c);
                s.put("comment_count", s.optInt("comment_count") + 1).put("last_update_datetime", now);
                return SdkServer.ok("评论成功", comment(c, me));
            }
            case "v3.forum.postSubjectCommentReply": {
                JSONObject c = findComment(p.optString("comment_id"));
                if (c == null) {
                    return SdkServer.fail("评论不存在或已被删除");
                }
                if (p.optString("reply_content").trim().isEmpty()) {
                    return SdkServer.fail("回复内容不能为空");
                }
                String to = p.optString("reply_to_user_id");
                JSONObject r = new JSONObject().put("reply_id", id).put("comment_id", c.getString("comment_id"))
                        .put("create_datetime", now).put("create_user_id", user.get("user_id"))
                        .put("create_user_name", user.get("display_name")).put("reply_content", p.optString("reply_content"))
                        .put("reply_to_user_id", to).put("reply_to_user_name", userName(to));
                replies.add(r);
                return SdkServer.ok("回复成功", r);
            }
            default: {
                String sectionId = p.optString("section_id");
                JSONObject section = findSection(sectionId);
                if (section == null) {
                    return SdkServer.fail("板块不存在");
                }
                if (p.optString("subject_title").trim().isEmpty() || p.optString("subject_content").trim().isEmpty()) {
                    return SdkServer.fail("标题和内容不能为空");
                }
                JSONObject s = new JSONObject().put("subject_id", id).put("section_id", sectionId)
                        .put("subject_title", p.optString("subject_title")).put("subject_content", p.optString("subject_content"))
                        .put("subject_type", "normal").put("subject_cover", "").put("is_top", 0).put("is_elite", 0)
                        .put("praise_count", 0).put("comment_count", 0).put("media_files", media(p.optString("subject_media_list")))
                        .put("create_datetime", now).put("last_update_datetime", now).put("create_user_id", user.get("user_id"))
                        .put("user", user).put("section", new JSONObject().put("section_id", sectionId)
                                .put("section_name", section.getString("section_name")));
                subjects.add(0, s);
                return SdkServer.ok("发表成功", s);
            }
        }
    }

    /** The media files of the uploaded images named in a comma-separated list of ids. */
    private JSONArray media(String ids) throws JSONException {
        JSONArray files = new JSONArray();
        for (String id : ids.split(",")) {
            if (images.containsKey(id)) {
                files.put(new JSONObject().put("media_file_preview", base + IMAGES + id)
                        .put("media_file_large", base + IMAGES + id));
            }
        }
        return files;
    }

    /** The name the forum knows a user by, from the comments and replies; "" for none. */
    private String userName(String userId) throws JSONException {
        for (JSONObject c : comments) {
            JSONObject u = c.optJSONObject("user");
            if (u != null && !userId.isEmpty() && userId.equals(u.optString("user_id"))) {
                return u.optString("display_name");
            }
        }
        for (JSONObject r : replies) {
            if (!userId.isEmpty() && userId.equals(r.optString("create_user_id"))) {
                return r.optString("create_user_name");
            }
        }
        return "";
    }

    /**
     * The "data" field of a multipart upload (parts "data" and "image"), with the image's bytes
     * (Base64) put in each method's params as "image".
     */
    static JSONObject uploadData(byte[] body, String contentType) throws JSONException {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String data = null;
        String image = "";
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] content = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, start).contains("name=\"data\"")) {
                data = new String(content, StandardCharsets.UTF_8);
            } else if (part.substring(0, start).contains("name=\"image\"")) {
                if (content.length > IMAGE_LIMIT) {
                    throw new JSONException("图片过大");
                }
                image = Base64.getEncoder().encodeToString(content);
            }
        }
        JSONObject json = new JSONObject(String.valueOf(data));
        JSONObject methods = json.getJSONObject("methods");
        for (Iterator<String> it = methods.keys(); it.hasNext(); ) {
            methods.getJSONObject(it.next()).put("image", image);
        }
        return json;
    }

    /** Sends an uploaded image, or 404. */
    void image(HttpExchange exchange) throws IOException {
        byte[] image = images.get(exchange.getRequestURI().getPath().substring(IMAGES.length()));
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    /** A comment as the client reads it: its reply count, first three replies and this user's praise. */
    private JSONObject comment(JSONObject c, JSONObject me) throws JSONException {
        List<JSONObject> list = repliesOf(c.getString("comment_id"));
        return new JSONObject(c.toString()).put("comment_reply_count", list.size())
                .put("comment_reply_list", new JSONArray(list.subList(0, Math.min(3, list.size()))))
                .put("has_praise", me != null && praises.contains(me.getString("user_id") + "/c/" + c.get("comment_id")));
    }

    private List<JSONObject> repliesOf(String commentId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : replies) {
            if (r.getString("comment_id").equals(commentId)) {
                found.add(r);
            }
        }
        return found;
    }

    JSONObject findSubject(String subjectId) throws JSONException {
        for (JSONObject s : subjects) {
            if (s.getString("subject_id").equals(subjectId)) {
                return s;
            }
        }
        return null;
    }

    JSONObject findComment(String commentId) throws JSONException {
        for (JSONObject c : comments) {
            if (c.getString("comment_id").equals(commentId)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject sectionDetail(JSONObject s, JSONObject me) throws JSONException {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        int total = 0;
        int today = 0;
        for (JSONObject subject : subjects) {
            if (subject.getString("section_id").equals(s.getString("section_id"))) {
                total++;
                if (subject.getLong("create_datetime") >= midnight.getTimeInMillis()) {
                    today++;
                }
            }
        }
        return new JSONObject(s.toString()).put("subject_count", total).put("subject_today_count", today)
                .put("has_follow", me != null && follows.contains(followKey(me, s.getString("section_id"))));
    }

    /** The subjects of the page asked for (page from 1, page_size 10 unless given). */
    private static JSONArray page(List<JSONObject> found, JSONObject p) {
        int size = p.optInt("page_size", 10);
        JSONArray page = new JSONArray();
        for (int i = (Math.max(p.optInt("page", 1), 1) - 1) * size; i < found.size() && page.length() < size; i++) {
            page.put(found.get(i));
        }
        return page;
    }

    JSONObject findSection(String sectionId) throws JSONException {
        for (JSONObject s : sections) {
            if (s.getString("section_id").equals(sectionId)) {
                return s;
            }
        }
        return null;
    }

    private static String followKey(JSONObject me, String sectionId) throws JSONException {
        return me.getString("user_id") + "/" + sectionId;
    }
}
