/*
 * Stand-in for the mobile QQ open-pay SDK's factory and for mobile QQ itself (billing; not
 * rebuilt). execApi answers at once as mobile QQ would, by opening the request's callback scheme
 * in this app with the answer in an extra; by default the answer is that nothing was paid. Only a
 * test's own call to setPaid makes it answer paid. A request whose app id is not the one the API
 * was made for is refused.
 */
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {

    /** The extra of the returning intent that holds the answer: 0 paid, -1 not paid. */
    private static final String EXTRA_RET_CODE = "openpay_ret_code";

    private static volatile boolean paid;

    private OpenApiFactory() {
    }

    /** For tests only: whether the following pay requests are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static final class StandInApi implements IOpenApi {
        private final Context context;
        private final String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean execApi(PayApi api) {
            if (api == null || !api.checkParams() || !api.appId.equals(appId)) {
                return false;
            }
            Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://openpay"));
            answer.setPackage(context.getPackageName());
            answer.putExtra(EXTRA_RET_CODE, paid ? 0 : -1);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(answer);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            return "pay".equals(apiName);
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || !intent.hasExtra(EXTRA_RET_CODE)) {
                return false;
            }
            if (listener != null) {
                listener.onOpenResponse(new PayResponse(intent.getIntExtra(EXTRA_RET_CODE, -1)));
            }
            return true;
        }
    }
}
