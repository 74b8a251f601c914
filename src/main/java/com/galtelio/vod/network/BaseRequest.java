/*
 * Empty request base type with no fields or methods.
 */
package com.galtelio.vod.network;

public class BaseRequest {
}
