/*
 * Volley NetworkImageView that fades an image in only when it was not already cached. setImageUrl
 * checks the loader's cache before delegating, and the resulting flag decides whether the next
 * setImageBitmap animates alpha from 0 to 1.
 */
package com.android.jadhoofy.helper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageView extends NetworkImageView {
	
	/**
	 * Keeps its last value until a later setImageUrl call completes the cache check.
	 */
	private boolean shouldAnimate=false; 

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The fade lasts 500 ms and runs only on API 14 or later.
        if(shouldAnimate==true&&Build.VERSION.SDK_INT>13){
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(500).start();
        }
    }
    
    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
    	try{
    		// Spaces become %20, so the cache lookup and the request use the same encoded URL; for
    		// example, "a b.png" becomes "a%20b.png".
    		url=url.replaceAll("[ ]", "%20");
    		// A cache hit is shown at once without a fade; a miss means the bitmap arrives later
    		// and fades in.
    		shouldAnimate=imageLoader.isCached(url, 0, 0)?false:true;
    	}catch(Exception e){
    		// A null url throws above, so the flag keeps its old value and super still receives
    		// the url.
    		Log.v("Scrolling", "is cahced url error msg is : "+e.getMessage());
    	}
    	super.setImageUrl(url, imageLoader);
    }
}
