/*
 * Shows the account's vehicles in a swipeable list. On create it asks the repository for the
 * vehicles, stores them in preferences and rebuilds the rows from that store. The same rebuild
 * runs on every resume, so changes made on the vehicle screen appear on return. Tapping a row
 * opens the vehicle screen with its id, the add button opens it with -1, and row controls open or
 * close a row's back view.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.ItemAdapter;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.NewVehicleActivity;
import com.lorsalix.apparcaya.data.model.ItemRow;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseGetVehicles;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VistaMatriculas extends ActionBarActivity implements android.view.View.OnClickListener,
		ItemAdapter.InteractionListener {
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps pointing at the current rows.
	 */
	List<ItemRow> itemData;
	float density;
	float height;
	float width;
	boolean scroll = false;
	SwipeListView swipelistview;
	ItemAdapter adapter;
	final Vector<LinearLayout> listHerramientas = new Vector<LinearLayout>();
	int ultimoEvento = -1;
	boolean abierto = false;

	@Override
	protected void onResume() {
		super.onResume();
		RefreshView();
	}

	@Override
	public void RefreshView() {
		// Skips when the adapter or list does not exist yet, since doGetVehicles is called before
		// onCreate creates them.
		if ((adapter != null) && (itemData != null)) {
			itemData.clear();
			// The account's vehicles as the app keeps them (loaded from the server); none when
			// nothing is cached.
			List<Vehicle> mdps = ApplicationPreferences.getInstance().getVehicles();
			if (mdps != null) {
				for (Vehicle vehiculo:mdps) {
					// Each vehicle becomes one row with its id, number, name and color; the 0 and
					// false arguments are the same for every row.
					itemData.add(new ItemRow(vehiculo.getId(), vehiculo.getNumber(), vehiculo.getName(), 0, false, vehiculo.getColor()));
				}
			}
			// Open rows are closed before the refresh because a position may now hold a different
			// vehicle.
			swipelistview.closeOpenedItems();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView(R.layout.activity_vista_matriculas);

		// The account's vehicles are loaded from the server. When there are none, the add screen
		// opens on top, and this list is still built underneath it.
		DataRepository.getInstance().doGetVehicles(new RequestCallback<ResponseGetVehicles>() {
			@Override
			public void onSuccess(ResponseGetVehicles object) {
				// The server list replaces the stored one, so the RefreshView below reads fresh
				// data.
				ApplicationPreferences.getInstance().saveVehicles((ArrayList<Vehicle>) object.getValue());
				if (object.getValue().isEmpty()) {
					Intent siguiente = new Intent();
					// -1 stands for a new vehicle, the same value the add button passes.
					siguiente.putExtra("id", -1);
					siguiente.setClass(getApplicationContext(), NewVehicleActivity.class);
					startActivity(siguiente);
				}
				RefreshView();
			}

			@Override
			public void onError(String error) {
				// On error the stored list is left as it was; only a dialog reports the message.
				new NotificationDialog(VistaMatriculas.this, null, "", error, "Aceptar").show();
			}
		});

		swipelistview = findViewById(R.id.example_swipe_lv_list);
		itemData = new ArrayList<>();
		adapter = new ItemAdapter(this, R.layout.custom_row, itemData, this);

		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClosed(int position, boolean fromRight) {
				Funciones.log("", "closed" + position);
			}

			@Override
			public void onListChanged() {}

			@Override
			public void onMove(int position, float x) {}

			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Funciones.log("", "startopen" + position);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Funciones.log("", "starclose" + position);
			}

			@Override
			public void onClickFrontView(int position) {
				// The position indexes itemData directly, which holds because the adapter shows
				// that list in the same order.
				IrADetalle(itemData.get(position).getId());
			}

			@Override
			public void onClickBackView(int position) {
				Funciones.log("swipe", String.format("onClickBackView %d", position));
				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});
		swipelistview.setAdapter(adapter);

		RelativeLayout anadir = findViewById(R.id.anadirMdp);
		anadir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IrADetalle(-1);
			}
		});

		density = getResources().getDisplayMetrics().density;

		RefreshView();
	}

	public void IrADetalle(int idMatricula) {
		Intent siguiente = new Intent();
		siguiente.putExtra("id", idMatricula);
		siguiente.setClass(getApplicationContext(), NewVehicleActivity.class);
		startActivity(siguiente);
	}

	@Override
	public void onClick(View vista) {
		// Both are controls inside a row: the row's position is found from the clicked view, then
		// unyero opens that row and back closes it.
		switch (vista.getId()) {
			case R.id.unyero:
				int position = swipelistview.getPositionForView(vista);
				swipelistview.openAnimate(position);
				break;
			case R.id.back:
				int position2 = swipelistview.getPositionForView(vista);
				swipelistview.closeAnimate(position2);
				break;
		}
	}
}
