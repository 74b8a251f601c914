/*
 * Groups three string constants naming view layouts: tab, slide, or both.
 */
package com.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewType {
    String TAB = "TAB";
    String SLIDE = "SLIDE";
    String BOTH = "BOTH";
}
