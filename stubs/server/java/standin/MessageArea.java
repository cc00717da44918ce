/*
 * Stand-in for the messages, help (FAQ) and feedback part of the SDK's backend, answering for
 * SdkServer: system messages by package in pages, each with its detail page (GET /msg/<id>, which
 * marks it read), the FAQ, and the feedback it is sent, kept in memory. Seeded from messages.json.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageArea implements SdkServer.Area {

    /** Newest first. */
    private final List<JSONObject> messages = new ArrayList<>();
    /** By faq_type, then sort. */
    private final List<JSONObject> faqs = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();

    /** The detail pages link to the server at the given port. */
    MessageArea(int port) throws IOException {
        try (InputStream in = MessageArea.class.getResourceAsStream("messages.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            seed(new JSONObject(scanner.useDelimiter("\\A").next()), port);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void seed(JSONObject seed, int port) throws JSONException {
        JSONArray seeded = seed.getJSONArray("messages");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject m = seeded.getJSONObject(i);
            m.put("detail_link", "http://127.0.0.1:" + port + "/msg/" + m.getInt("id"))
                    .put("show_popup", 0).put("show_recharge", 0).put("read_status", 0)
                    .put("activity_img", "").put("relation_flag", "");
            messages.add(m);
        }
        messages.sort((a, b) -> b.optString("create_datetime").compareTo(a.optString("create_datetime")));
        seeded = seed.getJSONArray("faqs");
        for (int i = 0; i < seeded.length(); i++) {
            faqs.add(seeded.getJSONObject(i).put("limit_channel", "").put("api_source", "sdk"));
        }
        faqs.sort((a, b) -> a.optInt("faq_type") != b.optInt("faq_type")
                ? a.optInt("faq_type") - b.optInt("faq_type") : a.optInt("sort") - b.optInt("sort"));
    }

    @Override
    public JSONObject answer(String method, JSONObject p, JSONObject me) throws JSONException {
        switch (method) {
            case "v3.sdk.msgList": {
                List<JSONObject> ofPackage = new ArrayList<>();
                for (JSONObject m : messages) {
                    if (m.getInt("package_id") == p.optInt("package_id")) {
                        ofPackage.add(m);
                    }
                }
                int size = Math.max(1, p.optInt("page_size", 10));
                int from = Math.max(0, (p.optInt("page", 1) - 1) * size);
                JSONArray page = new JSONArray();
                for (int i = from; i < Math.min(from + size, ofPackage.size()); i++) {
                    page.put(ofPackage.get(i));
                }
                return SdkServer.ok("", page);
            }
            case "v3.sdk.faqList":
                return SdkServer.ok("", new JSONArray(faqs));
            case "v3.sdk.postFeedback": {
                String type = p.optString("contact_type");
                if (p.optString("feedback_content").trim().isEmpty()) {
                    return SdkServer.fail("反馈内容不能为空");
                }
                if (!type.isEmpty() && p.optString("contact_way").trim().isEmpty()) {
                    return SdkServer.fail("联系方式不能为空");
                }
                feedbacks.add(new JSONObject().put("content", p.optString("feedback_content"))
                        .put("contact_type", type).put("contact_way", p.optString("contact_way"))
                        .put("user_id", me == null ? "" : me.getString("user_id")));
                return SdkServer.ok("感谢您的反馈，我们会尽快处理~", null);
            }
            default:
                return null;
        }
    }

    /** A message's detail page. */
    @Override
    public String page(URI uri) {
        if (!uri.getPath().startsWith("/msg/")) {
            return null;
        }
        String id = uri.getPath().substring("/msg/".length());
        for (JSONObject m : messages) {
            if (String.valueOf(m.optInt("id")).equals(id)) {
                try {
                    m.put("read_status", 1);
                    return "<html><head><title>" + m.getString("title") + "</title></head><body><h3>"
                            + m.getString("title") + "</h3><p>" + m.getString("content") + "</p></body></html>";
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
