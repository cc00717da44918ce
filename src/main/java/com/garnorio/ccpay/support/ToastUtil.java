/*
 * Shows toasts through one shared Toast, reused by changing its text, and skips the same message
 * if it repeats within two seconds.
 */
package com.garnorio.ccpay.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {
 private static Toast toast;
 private static String lastMessage = null;
 private static long lastShowTime = 0L;
  
 public synchronized static void showShort(Context mContext, String message) {
	show(mContext, message, Toast.LENGTH_SHORT);
  }

 public synchronized static void showLong(Context mContext, String message) {
	 show(mContext, message, Toast.LENGTH_LONG);
 }
 
 private synchronized static void show(Context mContext, String message, int duration){
  if (TextUtils.isEmpty(message)){
	  return;
  }
  
  if(toast != null){
    // lastMessage is non-null whenever toast is, since the first show sets both. The same text is
    // dropped at 1500 ms but shown again at 2100 ms.
    if(lastMessage.equals(message) && (System.currentTimeMillis() - lastShowTime < 2000)){
      return;
    }
    // The reused toast keeps the duration it was created with, so showLong after showShort still
    // shows it short.
    toast.setText(message);
  }else{
    toast = Toast.makeText(mContext.getApplicationContext(), message, duration);
  }
  lastMessage = message;
  toast.show();
  lastShowTime = System.currentTimeMillis();
 }
}
