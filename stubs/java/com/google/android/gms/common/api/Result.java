// Stand-in for com.google.android.gms.common.api.Result (Google Play services, not served).
// A result delivered to a ResultCallback, with its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
