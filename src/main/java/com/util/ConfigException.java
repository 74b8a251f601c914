/*
 * Checked exception that carries only a message describing the configuration problem.
 */
package com.util;

/**
 * Raised when the app's configuration (AppConfig.json) misses a key or can't be read.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
