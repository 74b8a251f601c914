/*
 * Empty request type with no fields or methods of its own.
 */
package com.galtelio.personalrequest.network;

public class BaseRequest {
}
