/*
 * Hands out one lazily created instance per adapter role, so repeated calls for the same role
 * return the same object and share its state.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory{
	
	private ExtendImpl extend;
	private ActivityStubImpl activityStubImpl;
	private ChargerImpl chargerImpl;
	private ExiterImpl exiterImpl;
	/**
	 * Each cached instance stays null until its getter is first called.
	 */
	private UserManagerImpl userManagerImpl;
	
	@Override
	public IExtend extend(){
		// The first call creates the instance and later calls return the cached one, so none of
		// these getters returns null.
		if(extend == null){
			extend = new ExtendImpl();
		}
		return extend;
	}

	@Override
	public ICharger charger() {
		if(chargerImpl == null){
			chargerImpl = new ChargerImpl();
		}
		return chargerImpl;
	}

	@Override
	public IActivityStub activityStub() {
		if(activityStubImpl == null){
			activityStubImpl = new ActivityStubImpl();
		}
		return activityStubImpl;
	}

	@Override
	public IExiter exiter() {
		if(exiterImpl == null){
			exiterImpl = new ExiterImpl();
		}
		return exiterImpl;
	}

	@Override
	public IUserManager userManager() {
		if(userManagerImpl == null){
			userManagerImpl = new UserManagerImpl();
		}
		return userManagerImpl;
	}

}
