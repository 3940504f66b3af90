/*
 * Stand-in for the events library's event poster: no subscriber exists in the app, so posting an
 * event logs its key and parameters (tag "Events").
 */
package com.alexvasilkov.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and posts one event.
 */
public final class e {
    private final String key;
    private final List<Object> params = new ArrayList<>();

    private e(String key) {
        this.key = key;
    }

    /**
     * Starts an event with the given key.
     */
    public static e a(String key) {
        return new e(key);
    }

    /**
     * Adds a parameter to the event.
     */
    public e a(Object param) {
        params.add(param);
        return this;
    }

    /**
     * Posts the event.
     */
    public void a() {
        Log.d("Events", "Post event " + key + " with params " + params);
    }
}
