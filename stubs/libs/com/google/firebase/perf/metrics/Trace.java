// Stand-in for com.google.firebase.perf.metrics.Trace of Firebase Performance Monitoring
// (com.google.firebase:firebase-perf), a service that can't be had here. A trace times the span
// from start() to stop() and holds its attributes; once stopped, FirebasePerformance keeps it.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import com.google.firebase.perf.FirebasePerformance;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final FirebasePerformance owner;
    private final Map<String, String> attributes = new HashMap<>();
    private long startMs = -1;
    private long stopMs = -1;

    public Trace(String name, FirebasePerformance owner) {
        this.name = name;
        this.owner = owner;
    }

    /** A trace starts once; a second start is ignored. */
    public synchronized void start() {
        if (startMs < 0) {
            startMs = SystemClock.elapsedRealtime();
        }
    }

    /** Only a started trace stops, and only once. */
    public void stop() {
        synchronized (this) {
            if (startMs < 0 || stopMs >= 0) {
                return;
            }
            stopMs = SystemClock.elapsedRealtime();
        }
        owner.onTraceStopped(this);
    }

    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getName() {
        return name;
    }

    public synchronized String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    /** How long the trace ran, ms; -1 until it has stopped. */
    public synchronized long getDurationMs() {
        return stopMs < 0 ? -1 : stopMs - startMs;
    }
}
