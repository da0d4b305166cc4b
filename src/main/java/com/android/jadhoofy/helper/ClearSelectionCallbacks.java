/*
 * Callback interface with two refresh entry points: one takes a clearMultiNumber value and one
 * takes no arguments.
 */
package com.android.jadhoofy.helper;

public interface ClearSelectionCallbacks {
	 public void left_refresh(clearMultiNumber mType);

	public void left_refresh();
}
