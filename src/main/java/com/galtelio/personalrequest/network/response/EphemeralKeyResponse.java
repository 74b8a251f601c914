/*
 * Jackson fills the public fields directly and ignores keys not declared here; a field missing
 * from the reply keeps its default of null, 0 or false.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Stripe ephemeral key as the backend hands it on; written back to JSON with Gson for
 * EphemeralKeyUpdateListener.onKeyUpdate, so the field names are Stripe's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EphemeralKeyResponse {

    public String id;
    public String object;
    public List<EphemeralKey> associated_objects;
    public long created;
    public long expires;
    public boolean livemode;
    public String secret;
}
