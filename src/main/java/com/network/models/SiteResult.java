/*
 * Wraps the site list; getSites returns the field itself, which is null until filled.
 */
package com.network.models;

import java.util.List;

/**
 * The sites the user can choose a home site from.
 */
public class SiteResult {

    List<SiteDetails> sites;

    public List<SiteDetails> getSites() {
        return sites;
    }
}
