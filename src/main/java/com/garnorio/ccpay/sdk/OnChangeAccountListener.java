/*
 * Declares no members of its own; implementers receive exactly the three OnLoginCallBack methods.
 */
package com.garnorio.ccpay.sdk;

public interface OnChangeAccountListener extends OnLoginCallBack
{

}
