// Stand-in for com.google.android.gms.plus.Account (Google+ API of Play services, not served).
// The signed-in account's name, and clearing it so the next connect asks for an account again.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    void clearDefaultAccount(GoogleApiClient client);

    String getAccountName(GoogleApiClient client);
}
