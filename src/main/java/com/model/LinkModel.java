/*
 * Wraps the result list of LinkData entries returned by getResult.
 */
package com.model;

import java.util.List;

public class LinkModel {

    List<LinkData> result;

    public List<LinkData> getResult() {
        return result;
    }
}
