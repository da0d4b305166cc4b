/*
 * Writes prices into a TextView with a currency prefix, showing whole values as integers and
 * others with exactly two decimals. It also renders epoch milliseconds as a GMT timestamp string.
 */
package com.android.jadhoofy_v1.utils;

import android.util.Log;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NumberFormatHelper {

    public static void doubleDecimalFormat(float original_price,TextView tv,boolean show_rupee) {
        if (show_rupee){
            // A float modulo 1 is exactly 0 for whole values: 25.0f gives " $ 25", while 25.5f
            // takes the else branch.
            if( (original_price % 1) == 0 ){
                tv.setText(" \u0930 "+(int)original_price);
            }
            else{
                // "#0.00" forces at least one integer digit and two decimals: 25.5f gives "25.50",
                // 0.5f gives "0.50".
                NumberFormat formatter = new DecimalFormat("#0.00");
                tv.setText(" \u0930 "+formatter.format(original_price));
                Log.d(NumberFormatHelper.class.getSimpleName(),"doubleDecimalFormat: "+formatter.format(original_price));
            }
        } else {
            if( (original_price % 1) == 0 ){
                tv.setText(" $ "+(int)original_price);
            }
            else{
                NumberFormat formatter = new DecimalFormat("#0.00");
                tv.setText(" $ "+formatter.format(original_price));
            }
        }

    }
    /**
     * Behaves like the three-argument form with show_rupee true, always using the escaped prefix.
     */
    public static void doubleDecimalFormat(float original_price,TextView tv) {
        if( (original_price % 1) == 0 ){
            tv.setText(" \u0930 "+(int)original_price);
        }
        else{
            NumberFormat formatter = new DecimalFormat("#0.00");
            tv.setText(" \u0930 "+formatter.format(original_price));
            Log.d(NumberFormatHelper.class.getSimpleName(),"doubleDecimalFormat: "+formatter.format(original_price));
        }
    }
    /**
     * The time in milliseconds as a GMT date, for example 0 gives "1970-01-01 00:00:00".
     */
    public static String Get_Parsed_GMT_Date(long time_in_millis) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII whatever the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(time_in_millis));
    }
}
