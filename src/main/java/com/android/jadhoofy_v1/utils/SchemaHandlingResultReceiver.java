/*
 * Forwards results delivered to this ResultReceiver to a listener set through setReceiver; results
 * that arrive while no listener is set are dropped. With a non-null Handler, delivery runs on that
 * Handler's thread.
 */
package com.android.jadhoofy_v1.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class SchemaHandlingResultReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public SchemaHandlingResultReceiver(Handler handler) {
        super(handler);
    }

    public interface Receiver {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
