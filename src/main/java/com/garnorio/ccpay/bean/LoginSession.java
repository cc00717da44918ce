/*
 * Holds a user name and token as a Serializable value. The fixed serialVersionUID keeps saved
 * instances readable as long as the field layout is unchanged.
 */
package com.garnorio.ccpay.bean;

import java.io.Serializable;

public final class LoginSession implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private String token;

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getToken() {
		return token;
	}

	public final String getUserName() {
		return userName;
	}
}
