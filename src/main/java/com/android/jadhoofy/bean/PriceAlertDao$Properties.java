package com.android.jadhoofy.bean;
