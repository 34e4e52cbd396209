/*
 * Builds and draws a month grid of day cells. refreshDays fills a list of strings: empty strings
 * pad the first week so that day 1 falls under its weekday column, then the labels "1" up to the
 * month's last day follow. getView turns each non-empty label back into a date inside the month
 * Calendar and colours it by comparing that date with the shading limit and the selected date. The
 * month Calendar is held by reference, so a caller that moves it to another month must call
 * refreshDays before the grid is drawn again.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.databinding.CalendarItemBinding;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month grid for CalendarSpinner: seven columns starting on Monday, with empty cells before the
 * first day. Days before fechaSombreo are shaded and the selected day is highlighted.
 */
public class CalendarAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied; this class only reads it, always through clones.
     */
    private final Calendar month;
    /**
     * Cut-off date: every day strictly earlier is drawn grey; null turns shading off.
     */
    private final Calendar sombreo;
    /**
     * Day drawn bold in the highlight colour; null means no selection. Only year and day of year
     * are compared, so its time of day does not matter.
     */
    private final Calendar seleccionada;
    /**
     * Cell labels in grid order; empty strings are the leading blank cells.
     */
    private final ArrayList<String> days = new ArrayList<>();

    public CalendarAdapter(Context c, Calendar month, Calendar sombreo, Calendar seleccionada) {
        this.mContext = c;
        this.month = month;
        this.sombreo = sombreo;
        this.seleccionada = seleccionada;
        refreshDays();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarItemBinding binding;
        // The binding is stored as the root view's tag, so a recycled convertView gets it back
        // without inflating again.
        if (convertView == null) {
            binding = CalendarItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (CalendarItemBinding) convertView.getTag();
        }

        String day = days.get(position);
        binding.date.setText(day);
        // Typeface and colour are reset first because a recycled view may still carry the bold or
        // grey of the cell it showed before.
        binding.date.setTypeface(null, Typeface.NORMAL);
        binding.date.setTextColor(mContext.getResources().getColor(R.color.casi_negro));

        if (!day.isEmpty()) {
            // A clone, so setting the day does not move the shared month Calendar.
            Calendar dia = (Calendar) month.clone();
            dia.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            if (sombreo != null && antes(dia, sombreo)) {
                binding.date.setTextColor(mContext.getResources().getColor(R.color.nivel_gris));
            }
            // Checked after the shading, so a selected day that lies before the cut-off still ends
            // up highlighted, not grey.
            if (seleccionada != null && mismoDia(dia, seleccionada)) {
                binding.date.setTextColor(mContext.getResources().getColor(R.color.resaltado_fechas));
                binding.date.setTypeface(null, Typeface.BOLD);
            }
        }
        return binding.getRoot();
    }

    /**
     * Rebuilds the cells for the current month of the shared Calendar.
     */
    public void refreshDays() {
        days.clear();
        Calendar primero = (Calendar) month.clone();
        primero.set(Calendar.DAY_OF_MONTH, 1);
        // Monday first: Monday gives 0 empty cells, Sunday 6.
        int huecos = (primero.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Calendar numbers Sunday 1 through Saturday 7, so a month starting on a Wednesday (4)
        // gives (4 + 5) % 7 = 2 blanks, one for the Monday column and one for the Tuesday column.
        for (int i = 0; i < huecos; i++) {
            days.add("");
        }
        // getActualMaximum follows the real month length, e.g. 29 for February in a leap year and
        // 28 otherwise.
        int ultimo = primero.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= ultimo; i++) {
            days.add(String.valueOf(i));
        }
    }

    /**
     * Same calendar day when year and day of year both match; hours and minutes are ignored.
     */
    private static boolean mismoDia(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Strictly earlier by date alone: 31 December of one year is before 1 January of the next
     * through the year test, and a day is never before itself.
     */
    private static boolean antes(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) < b.get(Calendar.YEAR)
                || (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR));
    }
}
