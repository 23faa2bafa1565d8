// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), a service that
// can't be had here. It makes the app's custom traces and keeps the stopped ones, in the order they
// stopped, in memory; it sends nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private final List<Trace> stoppedTraces = new ArrayList<>();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName, this);
    }

    /** Called by a trace when it stops. */
    public synchronized void onTraceStopped(Trace trace) {
        stoppedTraces.add(trace);
    }

    public synchronized List<Trace> getStoppedTraces() {
        return new ArrayList<>(stoppedTraces);
    }
}
