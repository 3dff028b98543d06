package com.daldarel.chilesismos.Dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker that opens on today's date and hands the chosen date to its host activity, with
 * the month as a calendar month from 1 to 12.
 */
public class DataPicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    // Container Activity must implement this interface
    public interface DatePicketActivity {
        void dateInfo(int year, int month, int day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker counts months from 0.
        ((DatePicketActivity) getActivity()).dateInfo(year, month + 1, day);
    }
}
