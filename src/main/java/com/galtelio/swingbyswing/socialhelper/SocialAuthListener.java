/*
 * Callback contract that reports a typed sign-in result with its provider, or an error.
 */
package com.galtelio.swingbyswing.socialhelper;

public interface SocialAuthListener<T> {

	void onExecute(SocialType type, T t);

	void onError(SocialAuthError e);
	
}
