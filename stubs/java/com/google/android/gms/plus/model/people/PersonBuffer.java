// Stand-in for com.google.android.gms.plus.model.people.PersonBuffer (Google+ API, not served).
// The people of a People.LoadPeopleResult, read by index and closed after use.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public final class PersonBuffer {
    private List<Person> mPeople;

    public PersonBuffer(List<Person> people) {
        mPeople = new ArrayList<Person>(people);
    }

    public int getCount() {
        return mPeople == null ? 0 : mPeople.size();
    }

    public Person get(int position) {
        if (mPeople == null) {
            throw new IllegalStateException("PersonBuffer is closed");
        }
        return mPeople.get(position);
    }

    public void close() {
        release();
    }

    public void release() {
        mPeople = null;
    }
}
