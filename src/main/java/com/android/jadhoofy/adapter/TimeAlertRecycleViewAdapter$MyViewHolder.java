package com.android.jadhoofy.adapter;
