package com.android.jadhoofy.fragments;

// synthetic class
class FlyerMapViewFragmentPermissionsDispatcher$1 {}
