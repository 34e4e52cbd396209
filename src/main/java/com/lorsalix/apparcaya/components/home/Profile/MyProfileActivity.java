/*
 * Hosts the user's profile area. Four tab fragments (profile, payment cards, vehicles,
 * subscriptions) share one container and are switched by hiding one and showing another, with
 * `active` holding the visible one. A fifth, new-vehicle fragment is pushed on the back stack over
 * them; while it is open the bottom navigation is hidden and tab taps are refused. If the local
 * database has no MDPUsuario row with label false, no tabs are built: registration starts instead,
 * and a broadcast receiver waits for "finish_activity_my_profile" to close this screen. Logout
 * deletes local payment rows, clears preferences and calls the logout web service on a background
 * task.
 */
package com.lorsalix.apparcaya.components.home.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.Profile.Mdps.MdpsFragment;
import com.lorsalix.apparcaya.components.home.Profile.MyProfile.MyProfileFragment;
import com.lorsalix.apparcaya.components.home.Profile.MyProfile.VistaRecargar;
import com.lorsalix.apparcaya.components.home.Profile.Subcriptions.SubscriptionsFragment;
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.NewVehicleFragment;
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.VehiclesFragment;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.payment.ActionController;
import com.lorsalix.apparcaya.data.response.ResponseSimple;
import com.lorsalix.apparcaya.databinding.ActivityMyProfileBinding;
import com.lorsalix.apparcaya.dialogs.LogOutDialog;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;

/**
 * Implements the callback interfaces of its fragments, the logout dialog and ActionController so
 * they can call back into it. The callbacks with empty bodies accept the call and do nothing.
 */
public class MyProfileActivity extends BaseActivity
        implements MyProfileFragment.OnFragmentInteractionListener,
        MdpsFragment.OnFragmentInteractionListener, View.OnClickListener,
        VehiclesFragment.OnFragmentInteractionListener,
        LogOutDialog.OnDialogInteractionListener,
        ActionController.OnInteractionListener,
        NewVehicleFragment.OnFragmentInteractionListener {

    private ActivityMyProfileBinding binding;
    private TextView tvTitle;
    /**
     * fragment1 to fragment4 are the tabs, tagged "1" to "4", and fNewVehicle is tagged "5".
     * active is compared to them by reference to tell which one is shown.
     */
    private Fragment fragment1, fragment2, fragment3, fragment4, active, fNewVehicle;
    private FragmentManager fm;
    private int mBottomNavHeight = 200;
    /**
     * Tracks registration of broadcastReceiver so that onReceive and onDestroy unregister it at
     * most once. Android throws if a receiver that is not registered is unregistered.
     */
    private boolean receiverRegistered = false;

    /**
     * Request code whose results onActivityResult forwards to ActionController.
     */
    private static final int ACTION_REQUEST = 100;

    private BottomNavigationView mNavView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tvTitle = findViewById(R.id.tvActionTitle);

        mNavView = findViewById(R.id.nav_view);
        mBottomNavHeight = mNavView.getHeight();
        mNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        try {
            // Rows with the label column false decide whether the user has a profile. An empty
            // list sends the user to registration instead of building the tabs.
            @SuppressWarnings("unchecked")
            List<MDPUsuario> listExt = (List<MDPUsuario>) getHelper().getMDPUsuarioDao().queryForEq("label", false);
            if (listExt.size() > 0) {
                fm = getSupportFragmentManager();
                // Tag "1" already present means the fragment manager restored the tabs after the
                // activity was recreated. They are looked up again instead of added, so no
                // duplicates are stacked in the container.
                if (fm.findFragmentByTag("1") != null) {
                    fragment1 = fm.findFragmentByTag("1");
                    fragment2 = fm.findFragmentByTag("2");
                    fragment3 = fm.findFragmentByTag("3");
                    fragment4 = fm.findFragmentByTag("4");
                    active = fragment1;
                    // active ends as the last of tabs 2 to 4 that is not hidden, or fragment1 if
                    // all are hidden. For example, if the vehicles tab was visible, active becomes
                    // fragment3.
                    for (Fragment f : new Fragment[]{fragment2, fragment3, fragment4}) {
                        if (f != null && !f.isHidden()) active = f;
                    }
                    // A restored new-vehicle form takes precedence over any tab and keeps the
                    // navigation hidden, matching the state navigateToNewVehicle leaves.
                    if (fm.findFragmentByTag("5") != null) {
                        fNewVehicle = fm.findFragmentByTag("5");
                        active = fNewVehicle;
                        mNavView.setVisibility(View.GONE);
                    }
                } else {
                fragment1 = new MyProfileFragment();
                fragment2 = new MdpsFragment();
                fragment3 = new VehiclesFragment();
                fragment4 = new SubscriptionsFragment();
                active = fragment1;
                // Tabs 4, 3 and 2 are added hidden and fragment1 is added last and left visible,
                // which matches active being fragment1.
                fm.beginTransaction().add(R.id.container, fragment4, "4").hide(fragment4).commit();
                fm.beginTransaction().add(R.id.container, fragment3, "3").hide(fragment3).commit();
                fm.beginTransaction().add(R.id.container, fragment2, "2").hide(fragment2).commit();
                fm.beginTransaction().add(R.id.container, fragment1, "1").commit();
                // This fires the item listener, but since active already equals fragment1, it only
                // highlights the item without a transaction or analytics event.
                mNavView.setSelectedItemId(R.id.navigation_profile);
                }
            } else {
                // The flag is set before registering, so onDestroy knows to unregister on this
                // path.
                receiverRegistered = true;
                // From API 33 the flags overload is used and declares the receiver exported; older
                // versions use the two-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_my_profile"), Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_my_profile"));
                }
                Intent i = new Intent();
                i.setClass(getApplicationContext(), RegisterEmailActivity.class);
                startActivity(i);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error the screen leaves at once. The back stack is empty here, so
            // onBackPressed goes straight to the default behaviour.
            onBackPressed();
        }

        binding.relActionBack.setOnClickListener(view -> {
            onClickBack();
        });

        binding.relActionSignOut.setOnClickListener(view -> {
            onClickSignOut();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with the launching intent, so returning to this screen reselects
        // the tab it asked for. Values outside 1 to 4 are ignored.
        if (getIntent().hasExtra("tab")) {
            switch (getIntent().getIntExtra("tab", 0)) {
                case 1:
                    mNavView.setSelectedItemId(R.id.navigation_profile);
                    break;
                case 2:
                    mNavView.setSelectedItemId(R.id.navigation_payments);
                    break;
                case 3:
                    mNavView.setSelectedItemId(R.id.navigation_cars);
                    break;
                case 4:
                    mNavView.setSelectedItemId(R.id.navigation_subscriptions);
                    break;
            }
        }
    }

    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        // Back only pops the new-vehicle form when it is active and on the back stack. The
        // vehicles tab stays visible under it because the form was added on top rather than
        // replacing it, so active is reset to fragment3 and the navigation is shown again.
        if (fm.getBackStackEntryCount() > 0 && active == fNewVehicle) {
            fm.popBackStack();
            active = fragment3;
            tvTitle.setText("VEHI\u0301CULOS");
            mNavView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public void onClickSignOut() {
        new LogOutDialog(MyProfileActivity.this, this).show();
    }

    private class MiTareaLogOut extends AsyncTask<String, Float, ResultWs> {

        /**
         * The task never reads the session from preferences. Whatever value is passed in at
         * construction is what reaches the service.
         */
        private final String account_session;

        public MiTareaLogOut(String account_session) {
            super();
            this.account_session = account_session;
        }


        protected void onPreExecute() {
        }

        protected ResultWs doInBackground(String... dato) {
            // Logout
            // The session read before clearData: the one in the preferences is gone by now.
            String params = "&account_session=" + account_session + RestClient.formarCadenaWS(getApplicationContext());
            // The query string is the session plus the shared parameters that
            // RestClient.formarCadenaWS builds. The returned ResultWs carries a transport
            // errorCode and a parsed resultado.
            ResultWs resultadoWS = RestClient.CustomerAccountLogout(getApplicationContext(), "https://ws.app-backend.example/?method=CustomerAccountLogout" + params);

            return resultadoWS;
        }

        protected void onPostExecute(ResultWs result) {
            Log.e("Logout ", "DONE");

            // The result is skipped if the activity is no longer running. That can happen because
            // onClickLogOut closes the screen right after starting this task.
            if (isActivityRunning()) {
                // Two levels of success are checked: errorCode 0 for the call itself and
                // getResponse 0 inside the ResponseSimple body. Only when both hold is the stored
                // session overwritten.
                if (result.getErrorCode() == 0) // SUCCESS
                {
                    // Si se ha realizado el logOut, ...
                    ResponseSimple resultado = (ResponseSimple) result.getResultado();
                    if (resultado == null) {
                        Log.e("Service Logout", "ERROR");
                    } else {
                        if (resultado.getResponse() == 0) {
                            Log.e("Service Logout", "SUCCESS");
                            // ... borramos la account_session de  preferencias
                            ApplicationPreferences.getInstance().saveUserAccountSession("");
                        } else {
                            Log.e("Service Logout", "ERROR");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning false leaves the tapped item unselected. That happens while the new-vehicle form
     * is active, and also on the registration path, where active and fNewVehicle are both still
     * null. Each tab case hides active, shows its target with slide animations and sets the title.
     * It returns true even when that tab is already shown, so the item stays highlighted.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        if (active == fNewVehicle) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.navigation_profile:
                if (active != fragment1) {
                    fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).hide(active).show(fragment1).commit();
                    active = fragment1;
                    tvTitle.setText("PERFIL");

                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name","MiPerfil");
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(),"screen_view",bundle);
                }
                return true;
            case R.id.navigation_cars:
                if (active != fragment3) {
                    fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).hide(active).show(fragment3).commit();
                    active = fragment3;
                    tvTitle.setText("VEHÍCULOS");
                }
                return true;
            case R.id.navigation_payments:
                if (active != fragment2) {
                    fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).hide(active).show(fragment2).commit();
                    active = fragment2;
                    tvTitle.setText("TARJETAS");
                }
                return true;
            case R.id.navigation_subscriptions:
                if (active != fragment4) {
                    fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).hide(active).show(fragment4).commit();
                    active = fragment4;
                    tvTitle.setText("SUBSCRIPCIONES");

                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name","ListadoSuscripción");
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(),"screen_view",bundle);

                    // Passes the launching intent's subscription extras on each switch to this
                    // tab. getStringExtra gives null for any extra the intent lacks.
                    SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) getSupportFragmentManager().findFragmentByTag("4");
                    if (subscriptionsFragment != null)
                        subscriptionsFragment.loadExtras(getIntent().getStringExtra("subscriptionID"), getIntent().getStringExtra("registration_number"),
                                getIntent().getStringExtra("IDExtern"), getIntent().getStringExtra("promo_code"));
                }
                return true;
        }
        return false;
    };

    /**
     * Registered only when there is no profile. It closes the screen once registration broadcasts
     * its finish action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity_my_profile")) {
                // The receiver unregisters itself and clears the flag before finishing, so
                // onDestroy does not unregister it a second time.
                unregisterReceiver(broadcastReceiver);
                receiverRegistered = false;
                MyProfileActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public DatabaseHelper getHelper() {
        // Uses the single DatabaseHelper held by the application rather than one per activity.
        return ((BaseApplication) getApplication()).getHelper();
    }

    @Override
    public void onClickEditarDatosPerfil(String account_session, String user_email, String user_pass, String name, String lastname,
                                         String cif, String calle, String ciudad, String provincia, String cp, String advertising) {
        // Copies the profile fields into the registration screen and marks them with editing true,
        // so that screen opens prefilled with the current data.
        Intent intent = new Intent(MyProfileActivity.this, RegisterUserDataActivity.class);
        intent.putExtra("account_session", account_session);
        intent.putExtra("user_email", user_email);
        intent.putExtra("user_pass", user_pass);
        intent.putExtra("name", name);
        intent.putExtra("lastname", lastname);
        intent.putExtra("cif", cif);
        intent.putExtra("calle", calle);
        intent.putExtra("ciudad", ciudad);
        intent.putExtra("provincia", provincia);
        intent.putExtra("cp", cp);
        intent.putExtra("editing", true);
        intent.putExtra("advertising", advertising);
        startActivity(intent);
    }

    @Override
    public void onClickLogOut() {
        // Borramos tuplas
        try {
            // The session is read before clearData below removes it from preferences, and is
            // handed to the logout task.
            String account_session = ApplicationPreferences.getInstance().getUserAccountSession();
            // Deleting every MDPServer and MDPUsuario row means the next launch of this screen
            // finds no label-false rows and routes to registration.
            getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
            getHelper().getMDPUsuarioDao().delete(getHelper().getMDPUsuarioDao().queryForAll());

            // Log out...
            MiTareaLogOut tarea = new MiTareaLogOut(account_session);
            tarea.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Borramos los campos de las preferencias
        ApplicationPreferences.getInstance().clearData();

        // The new-vehicle form cannot be active while the profile tab's logout is used, so this
        // falls through to the default back behaviour and leaves the screen.
        onBackPressed();
    }

    @Override
    public void ActionOK(int mode) {

    }

    @Override
    public void ActionKO(int mode) {
    }

    @Override
    public void onClickRecharge() {
        try {
            // Opens the recharge screen with the internal payment method as an extra. Nothing
            // happens if the user has none.
            MDPUsuario mdp = getMdpUsuario();
            if (mdp != null) {
                Intent irVistaRecargarMoneder = new Intent(getApplicationContext(), VistaRecargar.class);
                irVistaRecargarMoneder.putExtra("mdp", mdp);
                startActivity(irVistaRecargarMoneder);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first MDPUsuario row with interno true, or null when there is no such row or the
     * query fails.
     */
    public MDPUsuario getMdpUsuario() {
        Log.e("AppDev", "getMdpUsuario ***");
        MDPUsuario mdp = null;
        try {
            List<MDPUsuario> lista = (List<MDPUsuario>) getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if (!lista.isEmpty()) {
                mdp = lista.get(0);
            }
        } catch (SQLException e) {
            Log.e("", "");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return mdp;
    }

    @Override
    public void onUserLogged() {
        // Reloads the subscriptions list after a login, but only if the tab fragment already
        // exists.
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) getSupportFragmentManager().findFragmentByTag("4");
        if (subscriptionsFragment != null)
            subscriptionsFragment.loadMySubscriptions();
    }

    @Override
    public void navigateToNewVehicle(Vehicle vehicle) {
        if (vehicle != null) {
            tvTitle.setText("EDITAR VEHÍCULO");
        } else {
            tvTitle.setText("NUEVO VEHÍCULO");
        }
        fNewVehicle = new NewVehicleFragment(vehicle);
        fm.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).add(R.id.container, fNewVehicle, "5").addToBackStack(null).commit();
        active = fNewVehicle;
        mNavView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshVehicles() {
        // The form is closed first, so the vehicles tab is visible again, and then the list is
        // reloaded. Nothing happens if the vehicles fragment is absent.
        VehiclesFragment vehiclesFragment = (VehiclesFragment) getSupportFragmentManager().findFragmentByTag("3");
        if (vehiclesFragment != null) {
            onBackPressed();
            vehiclesFragment.getVehicles();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("3DS", "MyProfileActivity onActivityResult");
        // Only results with RESULT_OK and non-null data are handled. Request code ACTION_REQUEST
        // is forwarded to ActionController.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case ACTION_REQUEST:
                    // ActionController is obtained with this activity as both context and
                    // listener, so its outcome arrives through ActionOK or ActionKO above.
                    ActionController.getInstance(this, this).onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}
