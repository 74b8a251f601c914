/*
 * Empty base type that request bodies, such as the token refresh request, extend.
 */
package com.galtelio.swingbyswing.network;

public class BaseRequest {
}
