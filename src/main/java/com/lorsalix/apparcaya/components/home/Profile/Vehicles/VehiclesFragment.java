/*
 * Lists the user's vehicles with favourites first and lets the user open one in the form or star
 * it. When the view is created, the list is fetched through DataRepository, saved in
 * ApplicationPreferences and drawn from that cache. onResume also redraws from the cache. The add
 * row and row taps ask the host to open the form, with null meaning a new vehicle. A star tap
 * flips the favourite flag and sends an update; on success the list is fetched again, and on error
 * the flag is flipped back.
 */
package com.lorsalix.apparcaya.components.home.Profile.Vehicles;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.VehiclesAdapter;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.data.response.ResponseGetVehicles;
import com.lorsalix.apparcaya.databinding.FragmentVehiclesBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.ws.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;

public class VehiclesFragment extends Fragment implements View.OnClickListener, VehiclesAdapter.VehiclesAdapterListener {
    /**
     * True between onResume and onPause; error callbacks show no dialog while it is false.
     */
    private boolean mActivityRunning = false;

    /**
     * The same view as binding.rvVehicles: its layout manager and adapter are set through this
     * field and its alpha through the binding.
     */
    private RecyclerView rvVehicles;
    /**
     * Replaced by a new adapter on every showVehicles call.
     */
    private VehiclesAdapter mAdapter;

    private FragmentVehiclesBinding binding;

    //region OnFragmentInteractionListener MUST BE IMPLEMENTED IN THE ACTIVITY
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void navigateToNewVehicle(Vehicle selectedVehicle);
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentVehiclesBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // The add row calls IrADetalle(null), which asks the host to open the form in create mode.
        RelativeLayout layoutAddVehicle = view.findViewById(R.id.anadirMdp);

        rvVehicles = view.findViewById(R.id.rvVehicles);
        rvVehicles.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        layoutAddVehicle.setOnClickListener(view1 -> IrADetalle(null));

        // A fetch starts every time the view is created.
        getVehicles();
        return view;
    }

    /**
     * Dims the list to half alpha while the request runs. On success it restores full alpha, saves
     * the list and redraws. On error it restores alpha and shows a dialog only while resumed.
     */
    public void getVehicles() {
        DataRepository dataRepository = DataRepository.getInstance();

        binding.rvVehicles.setAlpha(0.5f);

        dataRepository.doGetVehicles(new RequestCallback<ResponseGetVehicles>() {
            @Override
            public void onSuccess(ResponseGetVehicles object) {
                binding.rvVehicles.setAlpha(1.0f);

                ApplicationPreferences.getInstance().saveVehicles((ArrayList<Vehicle>) object.getValue());

                showVehicles();
            }

            @Override
            public void onError(String error) {
                binding.rvVehicles.setAlpha(1.0f);

                if (!mActivityRunning) {
                    return;
                }

                new NotificationDialog(requireContext(), null, "", error, "Aceptar").show();
            }
        });
    }

    /**
     * Redraws from the cache, so coming back from the form shows whatever list was saved there.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivityRunning = true;

        showVehicles();
    }

    /**
     * A null cache is treated as an empty list, which shows the "no vehicles" label.
     */
    public void showVehicles() {
        ArrayList<Vehicle> vehicles = ApplicationPreferences.getInstance().getVehicles();
        if (vehicles == null) {
            vehicles = new ArrayList<>();
        }

        // Favorites first
        Collections.sort(vehicles, (o1, o2) -> Boolean.compare(o2.isFavorite(), o1.isFavorite()));

        mAdapter = new VehiclesAdapter(getContext(), vehicles, VehiclesFragment.this);
        rvVehicles.setAdapter(mAdapter);

        if (vehicles.size() == 0) {
            binding.tvNoVehicles.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoVehicles.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the vehicle unchanged; null means a new vehicle.
     */
    public void IrADetalle(Vehicle selectedVehicle) {
        mListener.navigateToNewVehicle(selectedVehicle);
    }

    private void updateVehicle(Vehicle vehicle) {
        DataRepository dataRepository = DataRepository.getInstance();

        // Flipped before the request. On success the list is reloaded from the server; on error the
        // flag is flipped back.
        vehicle.setFavorite(!vehicle.isFavorite());

        // Stays dimmed on success until the getVehicles call made from onSuccess restores the
        // alpha.
        binding.rvVehicles.setAlpha(0.5f);

        dataRepository.doUpdateVehicle(vehicle, new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic object) {
                getVehicles();
            }

            @Override
            public void onError(String error) {
                vehicle.setFavorite(!vehicle.isFavorite());

                binding.rvVehicles.setAlpha(1.0f);

                if (!mActivityRunning) {
                    return;
                }

                // Redraws the row with the reverted flag; it is skipped, along with the dialog,
                // while the fragment is paused.
                mAdapter.notifyDataSetChanged();

                new NotificationDialog(requireContext(), null, "", error, "Aceptar").show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement
        // OnFragmentInteractionListener.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        mActivityRunning = false;
        super.onPause();
    }

    @Override
    public void onClickVehicle(Vehicle vehicle) {
        // A row tap opens the form for that vehicle, which is edit mode.
        mListener.navigateToNewVehicle(vehicle);
    }

    @Override
    public void onClickFav(Vehicle vehicle) {
        // A star tap sends the flipped favourite flag to the server.
        updateVehicle(vehicle);
    }

}
