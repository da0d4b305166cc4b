/*
 * Empty package-private class with no fields or methods.
 */
package com.android.jadhoofy.fragments;

class BookDetailFragmentPermissionsDispatcher$1 {
}
