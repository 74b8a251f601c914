/*
 * Names the sign-in provider behind a result, plus a default value.
 */
package com.galtelio.swingbyswing.socialhelper;

public enum SocialType {

	FACEBOOK, GOOGLE, DEFAULT;

}
