// Stand-in for com.google.android.gms.plus.model.people.Person (Google+ API, not served).
// A Google+ person; only the display name is read.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();
}
