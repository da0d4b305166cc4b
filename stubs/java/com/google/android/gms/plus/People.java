// Stand-in for com.google.android.gms.plus.People (Google+ API of Play services, not served).
// Gives the signed-in Person; LoadPeopleResult is the result type the app's ResultCallbacks take.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {

    /** The signed-in person, or null when the client is not connected or no person is set. */
    Person getCurrentPerson(GoogleApiClient client);

    interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }
}
