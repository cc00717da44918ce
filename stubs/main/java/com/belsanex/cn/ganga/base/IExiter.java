/* Replaces the SDK aggregator (not to be had): the adapter's exit. */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter {

    void exit(Activity activity, SFOnlineExitListener listener);
}
