// Facebook SDK stand-in: GraphRequestBatch, runs off the main thread, calls back on it.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class GraphRequestBatch {
    private final GraphRequest[] requests;
    private final ArrayList<Callback> callbacks = new ArrayList<>();

    public interface Callback { void onBatchCompleted(GraphRequestBatch batch); }

    public GraphRequestBatch(GraphRequest... requests) { this.requests = requests; }
    public void addCallback(Callback c) { callbacks.add(c); }

    /**
     * Returns nothing, where the SDK returns the GraphRequestAsyncTask it starts.
     */
    public void executeAsync() {
        new Thread(() -> {
            ArrayList<Runnable> answers = new ArrayList<>();
            for (GraphRequest r : requests) answers.add(r.execute());
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Runnable a : answers) a.run();
                for (Callback c : callbacks) c.onBatchCompleted(this);
            });
        }).start();
    }
}
