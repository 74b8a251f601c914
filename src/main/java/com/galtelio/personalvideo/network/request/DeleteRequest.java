/*
 * Request body carrying the libraryId of the entry to delete.
 */
package com.galtelio.personalvideo.network.request;

public class DeleteRequest {
    public int libraryId;
}
