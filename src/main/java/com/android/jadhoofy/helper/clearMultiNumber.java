/*
 * Declares one no-argument callback that implementers supply to clear numbers.
 */
package com.android.jadhoofy.helper;

public interface clearMultiNumber {
	public void clear_numbers();
}
