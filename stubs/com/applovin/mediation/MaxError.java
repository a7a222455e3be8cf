package com.applovin.mediation;

/**
 * Stand-in for a MAX error.
 */
public class MaxError {
    /**
     * Only a message; no error code.
     */
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
