/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.jadhoofy.ui.activity;

class SplashActivityPermissionsDispatcher$1 {
}
