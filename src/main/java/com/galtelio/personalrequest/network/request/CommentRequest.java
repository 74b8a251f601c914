/*
 * Plain request body holding a comment string and two integer ids.
 */
package com.galtelio.personalrequest.network.request;

public class CommentRequest {
    public int libraryId;
    public int requestId;
    public String comment;
}
