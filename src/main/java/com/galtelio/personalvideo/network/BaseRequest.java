/*
 * Empty class declaring no fields or methods for subclasses to inherit.
 */
package com.galtelio.personalvideo.network;

public class BaseRequest {
}
