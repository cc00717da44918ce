/*
 * Wraps a SharedPreferences file, the default one or a named private one, with an editor created
 * only when needed. putString commits at once and drops the editor. putInt only stages its value
 * on the shared editor, which commit() or a later putString writes. The change callback is empty
 * and is not registered in this class.
 */
package com.garnorio.ccpay.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public final class PrefsHelper implements SharedPreferences.OnSharedPreferenceChangeListener {
  public SharedPreferences prefs = null;
  private SharedPreferences.Editor editor = null;

  public PrefsHelper(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    new ArrayList<>();
  }

  public PrefsHelper(Context context, String prefsName) {
    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    new ArrayList<>();
  }

  public final String getString(String key, String defaultString) {
    return prefs.getString(key, defaultString);
  }

  public final void putInt(String key, int value) {
    if (editor == null) {
      editor = prefs.edit();
    }
    editor.putInt(key, value);
  }

  public final void putString(String key, String value) {
    if (editor == null) {
      editor = prefs.edit();
    }
    editor.putString(key, value);
    editor.commit();
    // Any putInt values staged on this editor were committed together with the string; the next
    // put opens a new editor.
    editor = null;
  }

  public final void commit() {
    if (editor != null) {
      // The editor is kept after commit, so later putInt calls keep staging on it.
      editor.commit();
    }
  }

  public final void onSharedPreferenceChanged(
      SharedPreferences sharedPreferences, String key) {
  }
}
