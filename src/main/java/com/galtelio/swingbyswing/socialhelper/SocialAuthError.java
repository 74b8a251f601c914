/*
 * Wraps a lower-level exception under a message for social sign-in failures and logs its text at
 * debug level when created.
 */
package com.galtelio.swingbyswing.socialhelper;

import com.galtelio.swingbyswing.util.LogUtils;

@SuppressWarnings("serial")
public class SocialAuthError extends Throwable {

	private final static String TAG = LogUtils.makeLogTag(SocialAuthError.class);
	private final Exception innerException;

	public SocialAuthError(String message, Exception innerException) {
		super(message);
		this.innerException = innerException;
		// The inner exception is read here, so it must not be null.
		LogUtils.LOGD("SocialAuthError", innerException.toString());
	}

	public Exception getInnerException() {
		return innerException;
	}
	
	
}
