/*
 * Identifier and type held in package-private fields and exposed only through getters; unknown
 * keys are ignored.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EphemeralKey {
    String id;
    String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
