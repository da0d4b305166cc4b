// Stand-in for com.google.android.gms.common.api.Api (Google Play services, not served).
// Names an API (such as Plus.API) added to a GoogleApiClient.Builder.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
