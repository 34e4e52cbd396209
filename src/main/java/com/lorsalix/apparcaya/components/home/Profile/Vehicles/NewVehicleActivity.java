/*
 * Hosts the vehicle form in create mode and closes it when the user goes back or when the form
 * reports a saved change. NewVehicleFragment calls onRefreshVehicles after a successful request.
 * The activity then fetches the vehicle list again, stores it in ApplicationPreferences and
 * finishes. A failed fetch shows an error dialog and leaves the screen open.
 */
package com.lorsalix.apparcaya.components.home.Profile.Vehicles;

import android.content.Intent;
import android.os.Bundle;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseGetVehicles;
import com.lorsalix.apparcaya.databinding.ActivityNewVehicleBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.ws.RequestCallback;

import java.util.ArrayList;

public class NewVehicleActivity extends BaseActivity implements NewVehicleFragment.OnFragmentInteractionListener {
    private ActivityNewVehicleBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewVehicleBinding.inflate(getLayoutInflater());

        binding.relActionBack.setOnClickListener(view -> onClickBack());

        setContentView(binding.getRoot());
        // Adds the form only on first creation; after recreation the fragment manager restores it,
        // and the restored fragment reads its mode back from its arguments.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new NewVehicleFragment(null))
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the broadcast and calls finish before the default back handling runs.
        onClickBack();
        super.onBackPressed();
    }

    public void onClickBack() {
        // A broadcast with this exact action string goes out on every back path, including the
        // form's cancel button.
        sendBroadcast(new Intent("close_pagosare_activity"));
        finish();
    }

    @Override
    public void onRefreshVehicles() {
        // Runs only after the form's create, update or delete call has succeeded.
        DataRepository.getInstance().doGetVehicles(new RequestCallback<ResponseGetVehicles>() {
            @Override
            public void onSuccess(ResponseGetVehicles object) {
                // The cast assumes getValue returns an ArrayList of Vehicle; any other list type
                // throws ClassCastException here.
                ApplicationPreferences.getInstance().saveVehicles((ArrayList<Vehicle>) object.getValue());

                // Finishes only after the cache is saved, so whatever reads the cached list next
                // sees the server's current set.
                finish();
            }

            @Override
            public void onError(String error) {
                new NotificationDialog(NewVehicleActivity.this, null, "", error, "Aceptar").show();
            }
        });
    }
}
