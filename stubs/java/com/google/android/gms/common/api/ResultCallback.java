// Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services, not served).
// Receives the Result of a pending Play services call.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
