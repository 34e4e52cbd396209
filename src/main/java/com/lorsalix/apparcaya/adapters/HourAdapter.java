/*
 * Lists every quarter hour of a day as "HH:mm" labels and shows in bold the label equal to the
 * selected time. The selected time is formatted once in the constructor in RestClient.TIME_ZONE.
 * getView then compares strings, so only a selection whose minutes are 00, 15, 30 or 45 matches a
 * row.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsalix.apparcaya.databinding.ItemHourBinding;
import com.lorsalix.apparcaya.ws.RestClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The 96 quarter-hour slots of a day ("00:00" to "23:45") for CalendarSpinner. The slot of the
 * selected date, if any, is shown in bold.
 */
public class HourAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> hours = new ArrayList<>();
    /**
     * "HH:mm" text of the selected date, or null when none was given, in which case no row is
     * bold.
     */
    private String selected;

    public HourAdapter(Context c, Calendar seleccionada) {
        this.mContext = c;
        // 24 hours times the minute values 0, 15, 30 and 45 gives 96 labels, from "00:00" to
        // "23:45".
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 60; j = j + 15) {
                // %02d pads with a leading zero, so 9 hours and 0 minutes become "09:00".
                hours.add(String.format(Locale.getDefault(), "%02d:%02d", i, j));
            }
        }
        if (seleccionada != null) {
            // For example, a selection at 10:30 in that zone gives "10:30" and that row is bold;
            // 10:20 matches no row.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
            selected = sdf.format(seleccionada.getTime());
        }
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public String getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHourBinding binding;
        if (convertView == null) {
            binding = ItemHourBinding.inflate(LayoutInflater.from(mContext), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (ItemHourBinding) convertView.getTag();
        }
        binding.getRoot().setText(hours.get(position));
        // The typeface is set on every bind, not only for the selected row, so a recycled view
        // never stays bold.
        binding.getRoot().setTypeface(null, hours.get(position).equals(selected) ? Typeface.BOLD : Typeface.NORMAL);
        return binding.getRoot();
    }
}
