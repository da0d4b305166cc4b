/*
 * Auto-complete text field that delays filtering until typing pauses. Each filter request replaces
 * a pending Handler message, and the real AutoCompleteTextView filtering runs only after 500 ms
 * with no new input. While a request waits, an optional progress bar is shown in place of an
 * image, and the two swap back when filtering completes.
 */
package com.android.jadhoofy.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	/**
	 * Wait in milliseconds after the last change before filtering; typing "a", "ab", "abc" less
	 * than 500 ms apart runs one filter, for "abc".
	 */
	private int mAutoCompleteDelay = 500;
	private ProgressBar mLoadingIndicator;
	private ImageView mImageView;

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onFilterComplete(int count) {

		// Both views must be set for the indicator swap to happen.
		if (mLoadingIndicator != null && mImageView != null) {
			mLoadingIndicator.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
		}

		super.onFilterComplete(count);

	}

	protected void performFiltering(CharSequence text, int keyCode) {

		if (mLoadingIndicator != null && mImageView != null) {
			mLoadingIndicator.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			Log.e(DelayAutoCompleteTextView.class.getSimpleName(), " Progress Dialog is visible");
		}

		// Removing the pending message is what restarts the delay on each change.
		mHandler.removeMessages(100);

		// Null or empty text schedules nothing, so no filtering runs for it.
		if (text != null && text.length() > 0)

			mHandler.sendMessageDelayed(mHandler.obtainMessage(100, text), mAutoCompleteDelay);
	}

	// runs the real filtering once the delay has passed
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obtainMessage(what, obj) leaves arg1 at 0, so the keyCode passed to performFiltering
			// is not carried over. super is named explicitly because this class overrides
			// performFiltering.
			DelayAutoCompleteTextView.super.performFiltering(
					(CharSequence) msg.obj, msg.arg1);
		}
	};


}
