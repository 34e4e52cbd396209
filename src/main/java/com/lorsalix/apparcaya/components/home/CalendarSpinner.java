/*
 * Runs a dimmed, dialog-style picker where the user chooses a day from a month grid and then a
 * time slot, and returns the choice to the caller as a "date" string extra with RESULT_OK.
 * onCreate first parses the incoming extras through onNewIntent, because the month and selection
 * calendars it fills are the same objects then handed to both adapters. The previous and next
 * buttons move `month` and call refreshCalendar to redraw the grid and title. Tapping a day stores
 * it and swaps the grid for the hour list, and tapping an hour builds the result and closes the
 * screen.
 */
package com.lorsalix.apparcaya.components.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.CalendarAdapter;
import com.lorsalix.apparcaya.adapters.HourAdapter;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.ws.RestClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarSpinner extends BaseActivity implements AdapterView.OnItemClickListener {

	public ArrayList<String> items;
	public Calendar month;
	public CalendarAdapter adapter;
	public HourAdapter hourAdapter;
	public Handler handler;
	private Dao dao3;
	private Dao dao2;
	private QueryBuilder qBuilder;
	private List<Integer> listacat;
	private Dao dao;
	public Calendar fechaSeleccionada;
	public Calendar fechaSombreo;

	private String day;

	private TextView titulo;

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = (float) 0.5;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.activity_calendar_spinner);


		month = Calendar.getInstance();
		fechaSombreo = Calendar.getInstance();
		fechaSeleccionada = Calendar.getInstance();
		// Must run before the adapters are built: on a parse failure it sets fechaSeleccionada or
		// fechaSombreo to null, and the adapters and hourPosition receive whatever these fields
		// hold at that point.
		onNewIntent(getIntent());
		items = new ArrayList<>();
		adapter = new CalendarAdapter(this, month,fechaSombreo,fechaSeleccionada);
		hourAdapter = new HourAdapter(this,fechaSeleccionada);

		ListView lv = findViewById(R.id.hour_lv);
		lv.setAdapter(hourAdapter);

		// Scrolls the hour list so the preselected time is visible, or to the top when there is no
		// selection.
		lv.setSelection(hourPosition());

		GridView gridview = findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		handler = new Handler();

		TextView title = findViewById(R.id.title);



		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

		TextView previous = findViewById(R.id.previous);

		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In January the previous month is December of the year before, with the day reset
				// to 1; any other month steps back by one.
				if (month.get(Calendar.MONTH) == month
						.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1),
							month.getActualMaximum(Calendar.MONTH), 1);
				} else {
					month.add(Calendar.MONTH, -1);
				}
				refreshCalendar();
			}
		});

		TextView next = findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In December the next month is January of the following year, day 1; any other
				// month steps forward by one.
				if (month.get(Calendar.MONTH) == month
						.getActualMaximum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) + 1),
							month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.add(Calendar.MONTH, 1);
				}
				refreshCalendar();

			}
		});


		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView textView = view.findViewById(R.id.date);

				// Grid cells whose date text is empty are ignored, so only numbered cells open the
				// hour list.
				if (textView instanceof TextView && !textView.getText().equals("")) {

					day = textView.getText().toString();
					// Pads single-digit days so the result starts in dd form, for example "7"
					// becomes "07".
					if (day.length()==1) day="0"+day;

					findViewById(R.id.date_ly).setVisibility(View.GONE);
					findViewById(R.id.hour_lv).setVisibility(View.VISIBLE);

				}
			}
		});

		lv.setOnItemClickListener((parent1, view, position, id) -> {
			Intent intent = new Intent();
			// Builds day + "/" + MM/yyyy of the shown month + " - " + the tapped hour item; with
			// day "07" and March shown this gives "07/03/yyyy - " followed by that item.
			intent.putExtra("date", day + "/" + android.text.format.DateFormat.format("MM/yyyy", month) + " - " + hourAdapter.getItem(position));
			setResult(RESULT_OK, intent);
			finish();
		});




	}

	/**
	 * Rebuilds the adapter's days for the current `month` and redraws the grid and the "MMMM yyyy"
	 * title; the two navigation buttons call it after changing `month`.
	 */
	public void refreshCalendar() {
		TextView title = findViewById(R.id.title);

		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

	}

	@SuppressLint("DefaultLocale")
	private int hourPosition() {


		// Formats the selection as HH:mm in RestClient.TIME_ZONE and counts the quarter-hour slots
		// until one matches, so the index is hour*4 + minute/15; 09:30 gives 9*4 + 2 = 38. A time
		// off the quarter hour, such as 09:10, matches no slot, and a null selection also returns
		// 0.
		if (fechaSeleccionada!=null) {

			String pattern = "HH:mm";


			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));


			String fs = sdf.format(fechaSeleccionada.getTime());

			// position of the selected time in the list of quarter-hour slots
			int count = 0;
			for (int i = 0; i < 24; i++) {
				for (int j = 0; j < 60; j = j + 15) {

					String concat = String.format("%02d", i) + ":" + String.format("%02d", j);
					if (concat.equals(fs)) return count;
					count++;
				}
			}
		}
		return 0;
	}

	@Override
	public void onNewIntent(Intent intent) {

		String date = intent.getStringExtra("date");
		String fsombreo = intent.getStringExtra("fechaSombreo");
		String fsel = intent.getStringExtra("fechaSeleccionada");

		// All three extras are parsed with this one pattern and time zone. On failure `month`
		// keeps its earlier value, while the other two fields become null.
		java.text.DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

		try {
			month.setTime(formatter.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			fechaSeleccionada.setTime(formatter.parse(fsel));
		} catch (ParseException e) {
			fechaSeleccionada = null;
			e.printStackTrace();
		}
		try {
			fechaSombreo.setTime(formatter.parse(fsombreo));
		} catch (ParseException e) {
			fechaSombreo = null;
			e.printStackTrace();
		}

	}

	public void cerrarOnClick(View v) {
		finish();
	}

	/**
	 * Returns the launching intent with an "id" extra. For tipo "servicio", "poi" or "poisec" the
	 * adapter item is read as a Cursor and its _ID column is returned as a String; for any other
	 * tipo the row id is returned as a long.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Cursor c;
		Intent intent = getIntent();

		String tipo = getIntent().getStringExtra("tipo");
		if (tipo.equals("servicio") || tipo.equals("poi") || tipo.equals("poisec")) {
			c = (Cursor) adapter.getItem(position);
			intent.putExtra("id", c.getString(c.getColumnIndex(BaseColumns._ID)));
		} else {
			intent.putExtra("id", id);
		}

		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Looks the title view up on first use and caches it for later calls.
	 */
	public TextView getTitulo() {
		if (titulo == null) {
			titulo = findViewById(R.id.search_spinner_titulo_et);
		}
		return titulo;
	}

	public void setTitulo(TextView titulo) {
		this.titulo = titulo;
	}

}
