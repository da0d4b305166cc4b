// Stand-in for com.google.android.gms.plus.Plus (Google+ API of Play services, not served; the
// service is shut down). The account name comes from the system property "gms.account" and the
// current person's display name from "gms.person"; both are absent (null) when unset.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    /** System property holding the signed-in person's display name; absent means no person. */
    public static final String PERSON_PROPERTY = "gms.person";

    public static final Api<Object> API = new Api<Object>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            final String displayName = System.getProperty(PERSON_PROPERTY);
            if (!client.isConnected() || displayName == null) {
                return null;
            }
            return new Person() {
                @Override
                public String getDisplayName() {
                    return displayName;
                }
            };
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
            client.setDefaultAccountCleared(true);
        }

        @Override
        public String getAccountName(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
            return client.getSignedInAccount();
        }
    };

    private Plus() {
    }
}
