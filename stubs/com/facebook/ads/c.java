/* Stand-in for the Audience Network ad error: carries the message of a failed load. */
package com.facebook.ads;

/**
 * The error a failed ad load reports.
 */
public class c {
    private final String message;

    public c(String message) {
        this.message = message;
    }

    /**
     * The error message.
     */
    public String b() {
        return message;
    }
}
