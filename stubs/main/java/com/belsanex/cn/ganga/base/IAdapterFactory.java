/*
 * Replaces the SDK aggregator (not to be had): the channel adapter's factory, which SFOnlineHelper
 * creates by name.
 */
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory {

    IExtend extend();

    ICharger charger();

    IActivityStub activityStub();

    IExiter exiter();

    IUserManager userManager();
}
