package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Stripe ephemeral key as the backend returns it. It is written back to JSON with Gson and handed
 * to the Stripe SDK, so the field names are Stripe's own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EphemeralKeyResponse {
    public String id;
    public String object;
    public ArrayList<EphemeralKey> associated_objects;
    public long created;
    public long expires;
    public boolean livemode;
    public String secret;
}
