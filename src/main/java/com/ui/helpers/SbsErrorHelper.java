/*
 * Logs a Throwable and then checks its lower-cased message against a fixed set of phrases for
 * network, connection, TLS, timeout and server-page errors. Logging and the stack trace happen
 * first, so every non-null throwable is recorded before any check runs; a matching phrase returns
 * at once, and no match falls through to the end of the method.
 */
package com.ui.helpers;

import android.util.Log;

public class SbsErrorHelper {

    /**
     * A null throwable returns before anything is logged.
     */
    public static void handleError(Throwable t) {
        if (t == null) {
            return;
        }

        // The whole body is wrapped so that a failure while logging or reading the message is only
        // printed and never propagates to the caller.
        try {

            Log.e("SwingBySwing", t.toString());
            t.printStackTrace();

            String message = null;
            if (t.getMessage() != null) {
                // Lower-casing once lets each check use lower-case phrases; for example
                // "Connection reset by peer" becomes "connection reset by peer" and matches the
                // check below.
                message = t.getMessage().toLowerCase();
            }

            // known transient and network errors are ignored
            if (message != null) {
                if (message.contains("network is unreachable")) {
                    return;
                }
                if (message.contains("thread interrupted")) {
                    return;
                }
                if (message.contains("i/o error during system call")) {
                    return;
                }
                if (message.contains("connection reset by peer")) {
                    return;
                }
                if (message.contains("no authentication challenges found")) {
                    return;
                }
                if (message.contains("socket is closed")) {
                    return;
                }
                if (message.contains("connection closed by peer")) {
                    return;
                }
                if (message.contains("connection refused")) {
                    return;
                }
                if (message.contains("failed to connect to")) {
                    return;
                }
                if (message.contains("log in attempt aborted")) {
                    return;
                }
                if (message.contains("read timed out")) {
                    return;
                }
                if (message.contains("unexpected response code for CONNECT")) {
                    return;
                }
                if (message.contains("unable to resolve host")) {
                    return;
                }
                if (message.contains("received authentication challenge is null")) {
                    return;
                }
                if (message.contains("an error occurred, please try again or contact the administrator.")) {
                    return;
                }
                if (message.contains("unexpected end of stream")) {
                    return;
                }
                if (message.contains("no search parameters were passed in")) {
                    return;
                }

                // Unlike the substring checks around it, this needs the whole message to equal
                // "not found", so a longer message merely containing those words is not matched
                // here.
                if (message.equalsIgnoreCase("not found")) {
                    return;
                }
                if (message.contains("the resource you requested was not found")) {
                    return;
                }
                // Matches messages that carry the start of an HTML page.
                if (message.contains("<!doctype html>")) {
                    return;
                }

                if (message.contains("couldn't establish a secure connection.")) {
                    return;
                }
                // Matches messages that embed the EOFException class name in lower case.
                if (message.contains("java.io.eofexception")) {
                    return;
                }

                if (message.contains("\"message\": \"an error has occurred.\"")) {
                    return;
                }
                if (message.contains("trouble initializing branch")) {
                    return;
                }

                if (message.contains("trust anchor for certification")) {
                    return;
                }
                if (message.contains("connect timed out")) {
                    return;
                }
                if (message.contains("software caused connection abort")) {
                    return;
                }
                if (message.equalsIgnoreCase("")) {
                    return;
                }

            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }
}
