/*
 * Read-only id and type strings with getters only; unknown JSON fields are ignored.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class EphemeralKey {

    String id;
    String type;

    public EphemeralKey(){
    }

    public String getId(){
        return id;
    }
    public String getType(){
        return type;
    }

}
