// Stand-in for the Android-DateTimeUtils library's DateTimeStyle
// (com.github.thunder413.datetimeutils), which no registry serves: the one "time ago" style the
// personalrequest adapters ask for.
package com.github.thunder413.datetimeutils;

/**
 * The library's enum offers more styles than this one.
 */
public enum DateTimeStyle {
    /** Abbreviated units: "just now", "5 min ago", "3 h ago", "2 d ago", "1 w ago", "4 mo ago", "2 y ago". */
    AGO_SHORT_STRING
}
