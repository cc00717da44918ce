/*
 * Praises a subject, sent as subject_id, using the same flow as the comment praise but with
 * SdkBroadcaster and CommonUtils.savePraiseFlag. On success it notifies with false, saves the flag
 * for the current CCPaySdk user and returns 200 with the results string. On failure it returns -1
 * with the server msg. When the failure code is 8000, it first does the same notify (with true)
 * and flag save.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.events.status.SdkBroadcaster;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.util.TreeMap;

import org.json.JSONObject;

public final class SubjectPraiseRequest extends BaseRequest {
    private String subjectId;

    public SubjectPraiseRequest(Context context, String subjectId, ResponseListener listener) {
        super(context, listener);
        this.subjectId = subjectId;
        this.apiMethod = "v3.forum.subjectPraise";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean success = jsonObject.getBoolean("isSuccess");
            String str;
            if (success) {
                // results must be present; a missing key throws before the broadcast, so no state
                // changes and errorResult is returned.
                str = jsonObject.getString("results");
                SdkBroadcaster.getInstance().notifyStatus(subjectId, false);
                CommonUtils.savePraiseFlag(mContext, subjectId, CCPaySdk.getInstance().getUserId());
                result = new Pair(Integer.valueOf(200), str);
            } else {
                // A failure reply without a code throws here, which skips both side effects and
                // the msg.
                int code = jsonObject.getInt("code");
                if (code == 8000) {
                    SdkBroadcaster.getInstance().notifyStatus(subjectId, true);
                    CommonUtils.savePraiseFlag(mContext, subjectId, CCPaySdk.getInstance().getUserId());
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
        params.put("subject_id", subjectId);
    }
}
