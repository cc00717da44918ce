/* Replaces the SDK aggregator (not to be had): the adapter's payment by item code. */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IPayExtend {

    void payExtend(Context context, PayInfo info);
}
