/*
 * Declares an empty, package-private class that has no fields or methods.
 */
package com.android.jadhoofy.adapter;

class SearchFilterFlyerAdapter$1
{
}
