/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.jadhoofy.adapter;

class FlyerItems$1 {

}
