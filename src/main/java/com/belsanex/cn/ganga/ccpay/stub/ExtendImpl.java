/*
 * Accepts role data and key-value data from the game and discards both, since each method body is
 * empty.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

public final class ExtendImpl implements IExtend{

	@Override
	public final void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String zoneId, String extraInfo) {
	}

	@Override
	public final void setData(final Context context, final String key, final Object object) {
	}
}
