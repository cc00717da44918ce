/* Replaces the SDK aggregator (not to be had): the adapter's role and extra data. */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {

    void setRoleData(Context context, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName);

    void setData(Context context, String key, Object value);
}
