/*
 * Praises a comment, sent as comment_id, and on the reply updates two pieces of client state. It
 * notifies PayBroadcaster with the comment id and stores a praise flag for that comment and the
 * current CCPaySdk user through CommonUtils.setPraiseFlag. The returned Pair carries 200 and the
 * results string on success, otherwise -1 and the server msg.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.events.status.PayBroadcaster;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.util.TreeMap;

import org.json.JSONObject;

public final class SubjectCommentPraiseRequest extends BaseRequest {
    private String commentId;

    public SubjectCommentPraiseRequest(Context context, String commentId, ResponseListener listener) {
        super(context, listener);
        this.commentId = commentId;
        this.apiMethod = "v3.forum.subjectCommentPraise";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean success = jsonObject.getBoolean("isSuccess");
            String str;
            if (success) {
                str = jsonObject.getString("results");
                // The broadcast passes false on success and true on the code 10001 failure; that
                // boolean is the only difference between the two notifications here.
                PayBroadcaster.getInstance().notifyStatus(commentId, false);
                CommonUtils.setPraiseFlag(mContext, commentId, CCPaySdk.getInstance().getUserId());
                result = new Pair(Integer.valueOf(200), str);
            } else {
                // getInt throws when a failure reply has no code, so such a reply yields
                // errorResult and neither the broadcast nor the flag write happens.
                int code = jsonObject.getInt("code");
                // Code 10001 still records the praise flag, yet the caller receives -1 with the
                // server msg like any other failure.
                if (code == 10001) {
                    PayBroadcaster.getInstance().notifyStatus(commentId, true);
                    CommonUtils.setPraiseFlag(mContext, commentId, CCPaySdk.getInstance().getUserId());
                }
                str = jsonObject.getString("msg");
                result = new Pair(Integer.valueOf(-1), str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put("comment_id", commentId);
    }
}
