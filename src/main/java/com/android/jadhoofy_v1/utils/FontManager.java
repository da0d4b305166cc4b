/*
 * Lazily loads four typefaces from assets into static fields shared by every caller: each getter
 * creates its font on the first call that has a non-null Context and returns the cached one
 * afterwards. The apply methods set the font on a view and do nothing when the view or Context is
 * null. The snackbar and button getters read and fill the same normal and bold fields as the
 * TextView getters, so whichever runs first loads the font for all.
 */
package com.android.jadhoofy_v1.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.widget.LoginButton;

public class FontManager {

    private static Typeface mMuseoNormalFont=null;
    private static Typeface mMuseoBoldFont=null;
    private static Typeface mRupeeForadianFont =null;
    private static Typeface mCursiveFont =null;

    private static Typeface getMuseoNormalTypeface(Context c){
        // With a null Context the cache stays empty and null is returned; a later call with a
        // Context still loads it.
        if (mMuseoNormalFont==null && c != null){
            mMuseoNormalFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans-300.otf");
        }

        return mMuseoNormalFont;
    }
    /**
     * Overloaded by parameter type: a TextView argument picks this one, a variable typed Button
     * picks the Button overload below.
     */
    public static void applyMuseoNormalFont(Context c, TextView tv)
    {
        if (tv != null && c != null){
            tv.setTypeface(getMuseoNormalTypeface(c));
        }
    }

    private static Typeface getMuseoBoldTypeface(Context c){
        if (mMuseoBoldFont==null && c != null){
            mMuseoBoldFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans_700.otf");
        }

        return mMuseoBoldFont;
    }
    public static void applyMuseoBoldFont(Context c, TextView tv)
    {
        if (tv != null && c != null){
            tv.setTypeface(getMuseoBoldTypeface(c));
        }
    }

    private static Typeface getRupeeTypeface(Context c){
        if (mRupeeForadianFont ==null && c != null){
            if (mRupeeForadianFont ==null)
                mRupeeForadianFont = Typeface.createFromAsset(c.getAssets(),"Rupee_Foradian.ttf");
        }

        return mRupeeForadianFont;
    }
    public static void applyRupeeFont(Context c, TextView tv)
    {
        if (tv != null && c != null){
            tv.setTypeface(getRupeeTypeface(c));
        }
    }

    private static Typeface getCursiveTypeface(Context c){
        if (mCursiveFont ==null && c != null){
            mCursiveFont = Typeface.createFromAsset(c.getAssets(),"free style.TTF");
        }

        return mCursiveFont;
    }
    public static void applyCursiveFont(Context c, TextView tv)
    {
        if (tv != null && c != null){
            tv.setTypeface(getCursiveTypeface(c));
        }
    }

    /**
     * Returns the typeface instead of applying it, for callers that style views they can't pass
     * here; null only if no Context has loaded it yet.
     */
    public static Typeface getSnackbarMuseoNormal(Context c)
    {
        if (mMuseoNormalFont==null && c != null){
            mMuseoNormalFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans-300.otf");
        }

        return mMuseoNormalFont;
    }

    public static Typeface getSnackbarMuseoBold(Context c)
    {
        if (mMuseoBoldFont==null && c != null){
            mMuseoBoldFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans_700.otf");
        }

        return mMuseoBoldFont;
    }

    //enabling MuseoSans font for the Button
    private static Typeface getButtonNormalTypeface(Context c){
        if (mMuseoNormalFont==null && c != null){
            mMuseoNormalFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans-300.otf");
        }

        return mMuseoNormalFont;

    }
    /**
     * Same MuseoSans-300 font and cache as the TextView overload.
     */
    public static void applyMuseoNormalFont(Context c, Button tv)
    {
        if (tv != null && c != null){
            tv.setTypeface(getButtonNormalTypeface(c));
        }
    }

    private static Typeface getButtonBoldTypeface(Context c){
        if (mMuseoBoldFont==null && c != null){
            mMuseoBoldFont = Typeface.createFromAsset(c.getAssets(),"MuseoSans_700.otf");
        }

        return mMuseoBoldFont;

    }
    /**
     * Reads the same bold cache as the TextView overload, so both share one loaded instance.
     */
    public static void applyMuseoBoldFont(Context c, LoginButton tv)
    {
        if (tv != null && c != null){
            tv.setTypeface(getButtonBoldTypeface(c));
        }
    }

}
