/*
 * Loads one typeface from assets into a static field on first use and reuses it for every later
 * call, applying it to a rey material EditText; a null EditText is ignored.
 */
package com.android.jadhoofy_v1.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.rey.material.widget.EditText;

public class EdtTextFontManager {

    private static Typeface mMuseoNormalFont=null;

    private static Typeface getMuseoNormalTypeface(Context c){
        if (mMuseoNormalFont==null){
            mMuseoNormalFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans-300.otf");
        }

        return mMuseoNormalFont;
    }
    public static void applyMuseoNormalFont(Context c, EditText tv)
    {
        if (tv!=null){
            tv.setTypeface(getMuseoNormalTypeface(c));
        }
    }


}
