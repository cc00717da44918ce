/* Replaces the SDK aggregator (not to be had): the adapter's payment. */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {

    void pay(Context context, PayInfo payInfo);
}
