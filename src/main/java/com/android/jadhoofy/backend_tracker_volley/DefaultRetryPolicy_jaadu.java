package com.android.jadhoofy.backend_tracker_volley;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's default retry policy with the current retry count and timeout logged each time they are
 * read.
 */
public class DefaultRetryPolicy_jaadu extends DefaultRetryPolicy
{
    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeoutMs  The initial timeout for the policy.
     * @param maxNumRetries     The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public DefaultRetryPolicy_jaadu(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }


    /**
     * Keeps Volley's default timeout, retry and backoff values.
     */
    public DefaultRetryPolicy_jaadu()
    {
        super();
    }

    @Override
    public int getCurrentRetryCount()
    {
        Log.v(BackEndHelper_volley.class.getSimpleName(), "current retry count is : " + super.getCurrentRetryCount());
        return super.getCurrentRetryCount();
    }

    @Override
    public int getCurrentTimeout()
    {
        Log.v(BackEndHelper_volley.class.getSimpleName(),"current timeout value is : " + super.getCurrentTimeout());
        return super.getCurrentTimeout();
    }

}
