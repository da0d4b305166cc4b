/*
 * Callback that receives the chosen date as a millisecond value once setting it has finished.
 */
package com.android.jadhoofy.helper;

public interface Datecallback
{

	public void dateset_finished(long millis);
}
