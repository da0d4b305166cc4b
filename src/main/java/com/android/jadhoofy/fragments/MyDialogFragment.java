package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.android.jadhoofy.helper.Datecallback;

import java.util.Calendar;

/**
 * Date picker that hands the chosen date to a callback as epoch milliseconds.
 */
public class MyDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Per instance; set by newInstance, or taken from the host activity after recreation when it
     * implements Datecallback. It is not restored from arguments.
     */
    private Datecallback datecallback;

    /**
     * Create a new instance of MyDialogFragment, providing "num"
     * as an argument.
     */
    public static MyDialogFragment newInstance(int num, Datecallback datecallback) {
        MyDialogFragment f = new MyDialogFragment();
        f.datecallback = datecallback;
        // Supply num input as an argument.
        Bundle args = new Bundle();
        // Stored in arguments but not read by the code here.
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (datecallback == null && activity instanceof Datecallback) {
            datecallback = (Datecallback) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects, so no offset is applied.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        Calendar c = Calendar.getInstance();
        // Hour, minute and second keep the current time of day; only the date fields are replaced.
        // For example, picking 5 March at 14:30 gives a value for 5 March 14:30 local time.
        c.set(year, month, day);
        // These re-read values are not used afterwards.
        int lyear = c.get(Calendar.YEAR);
        int lmonth = c.get(Calendar.MONTH);
        int lday = c.get(Calendar.DAY_OF_MONTH);
        Log.v("Testing", "timestamp val i **s : " + c.getTimeInMillis());
        // Does nothing if no callback is set.
        if (datecallback != null) {
            datecallback.dateset_finished(c.getTimeInMillis());
        }

    }
}
