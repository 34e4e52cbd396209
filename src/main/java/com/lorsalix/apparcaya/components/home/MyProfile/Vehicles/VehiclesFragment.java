/*
 * Shows the vehicles whose activo column is 1 in a swipe list and opens AddVehicleActivity to add
 * or edit one. itemData is the list the adapter was built with, so each load clears and refills it
 * in place and then notifies the adapter. Tapping a row's front view opens the editor with that
 * row's id, and the add button passes -1. onResume calls RefreshView, so changes made in the
 * editor show up on return.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.Vehicles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.ItemAdapter;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.ItemRow;
import com.lorsalix.apparcaya.data.model.Vehiculo;
import com.lorsalix.apparcaya.databinding.FragmentVehiclesBinding;
import com.lorsalix.apparcaya.utils.Funciones;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VehiclesFragment extends Fragment implements View.OnClickListener, ItemAdapter.InteractionListener {
	/**
	 * True only between onResume and onPause.
	 */
	private boolean		mActivityRunning = false;
	private ItemAdapter adapter;
	private List<ItemRow> itemData;
	private FragmentVehiclesBinding binding;
	private OnFragmentInteractionListener mListener;


	public VehiclesFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		binding = FragmentVehiclesBinding.inflate(inflater, container, false);
		View view = binding.getRoot();
		RelativeLayout anadir = view.findViewById(R.id.anadirMdp);

		// Created once here; RefreshView refills this same instance instead of replacing it.
		itemData = new ArrayList<ItemRow>();

		adapter = new ItemAdapter(getActivity(),	R.layout.custom_row, itemData, this);
		binding.swipeList.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override public void onClosed(int position, boolean fromRight) { Funciones.log("","closed" + position);	}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			// Opens the editor for the stored id of the tapped row.
			@Override
			public void onClickFrontView(int position) {
				IrADetalle(itemData.get(position).getId());
			}

			// Tapping the revealed back view only closes the row again.
			@Override
			public void onClickBackView(int position) {
				binding.swipeList.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) { }
		});
		binding.swipeList.setAdapter(adapter);
		anadir.setOnClickListener(v -> IrADetalle(-1));
		// This first load does not update the empty-list label; onResume runs RefreshView
		// afterwards, which does.
		try {
			List<Vehiculo> datos = getHelper().getVehiculoDao().queryForEq("activo", 1);
			
			for(Vehiculo dato : datos){
				itemData.add(new ItemRow(dato.get_id(), dato.getMatricula(), dato.getNombre(), 0,false, dato.getColor()));				
			}
					
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		adapter.notifyDataSetChanged();
		// Inflate the layout for this fragment
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivityRunning = true;
		RefreshView();
	}

	/**
	 * Does nothing until onCreateView has created the adapter and list. After reloading, opened
	 * rows are closed before the adapter is notified. The empty label is shown only when no active
	 * vehicle was loaded.
	 */
	@Override
	public void RefreshView() {

		if (adapter != null && itemData != null){
			itemData.clear();
			try {
				List<Vehiculo> datos = getHelper().getVehiculoDao().queryForEq("activo", 1);

				for(Vehiculo dato : datos){
					itemData.add(new ItemRow(dato.get_id(), dato.getMatricula(), dato.getNombre(), 0, false, dato.getColor()));
				}

			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			binding.swipeList.closeOpenedItems();
			adapter.notifyDataSetChanged();

			if (itemData.size() == 0) {
				binding.tvNoVehicles.setVisibility(View.VISIBLE);
			} else {
				binding.tvNoVehicles.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * An id of -1 tells AddVehicleActivity to create a vehicle; any other value is loaded and
	 * edited.
	 */
	public void IrADetalle(int id) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.setClass(Objects.requireNonNull(requireActivity()), AddVehicleActivity.class);
		startActivity(intent);
	}

	/**
	 * Handles clicks on row subviews: back closes the row holding v, and unyero opens it.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			int position = binding.swipeList.getPositionForView(v);
			binding.swipeList.closeAnimate(position);
		} else if (id == R.id.unyero) {
			int position2 = binding.swipeList.getPositionForView(v);
			binding.swipeList.openAnimate(position2);
		}
	}
	/**
	 * The host activity must implement OnFragmentInteractionListener, otherwise this cast throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mListener = (OnFragmentInteractionListener) context;
	}

	@Override public void onDetach() { super.onDetach(); mListener = null; }
	@Override public void onPause() { mActivityRunning = false; super.onPause(); }
	public interface OnFragmentInteractionListener { void onFragmentInteraction(); }
	/**
	 * Reaches the database helper through the application object, so it works only while the
	 * fragment is attached; requireActivity throws otherwise.
	 */
	public DatabaseHelper getHelper() {
		return (((BaseApplication) Objects.requireNonNull(requireActivity()).getApplication()).getHelper());
	}
}
