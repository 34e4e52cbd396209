/*
 * Hosts the profile area. On create it queries the local database for payment-method rows whose
 * label column is false. If there are none, it waits for a "finish_activity_my_profile" broadcast
 * and opens email registration. Otherwise it stacks four fragments in one container under tags "1"
 * to "4" and switches among them from the bottom navigation by hiding and showing. The active
 * field tracks the visible fragment and must match the container after every transaction. The
 * activity also answers the fragments' callbacks: edit data, recharge, logout (wipe local tables
 * and preferences, then call the server logout in the background) and login.
 */
package com.lorsalix.apparcaya.components.home.MyProfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.MyProfile.Mdps.MdpsFragment;
import com.lorsalix.apparcaya.components.home.MyProfile.MyProfile.MyProfileFragment;
import com.lorsalix.apparcaya.components.home.MyProfile.MyProfile.VistaRecargar;
import com.lorsalix.apparcaya.components.home.MyProfile.Subcriptions.SubscriptionsFragment;
import com.lorsalix.apparcaya.components.home.MyProfile.Vehicles.VehiclesFragment;
import com.lorsalix.apparcaya.components.home.MyProfile.dialogs.LogOutDialog;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.ActionController;
import com.lorsalix.apparcaya.data.response.ResponseSimple;
import com.lorsalix.apparcaya.databinding.ActivityMyProfileBinding;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

public class MyProfileActivity extends BaseActivity implements MyProfileFragment.OnFragmentInteractionListener,
        MdpsFragment.OnFragmentInteractionListener, View.OnClickListener, VehiclesFragment.OnFragmentInteractionListener,
        LogOutDialog.OnDialogInteractionListener, ActionController.OnInteractionListener{

    /**
     * Set only on the path that builds the tabs; the navigation listener uses it, so it must be
     * set before any tab switch runs.
     */
    private FragmentManager fm;
    private BottomNavigationView mNavView;
    /**
     * The fragment currently shown; each switch hides this one and shows the target, so it must
     * always be the one actually visible.
     */
    private Fragment active;
    /**
     * Profile, payment methods, vehicles and subscriptions, tagged "1" to "4"; after recreation
     * they are looked up by tag rather than created again.
     */
    private Fragment fragment1, fragment2, fragment3, fragment4;

    private ActivityMyProfileBinding binding;
    /**
     * Each branch skips the transaction when the target is already active, so reselecting a tab
     * neither reanimates nor logs another screen view. Known items return true so the item shows
     * as selected; any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_profile:
                if(active != fragment1) {
                    fm.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_down)
                            .hide(active).show(fragment1).commit();
                    active=fragment1;
                    Bundle params = new Bundle();;
                    // Only the profile and subscriptions tabs report a screen view to analytics.
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MiPerfil");
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
                }
                return true;
            case R.id.navigation_payments:
                if(active != fragment2) {
                    fm.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_down)
                            .hide(active).show(fragment2).commit();
                    active=fragment2;
                }
                return true;
            case R.id.navigation_cars:
                if(active != fragment3) {
                    fm.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_down)
                            .hide(active).show(fragment3).commit();
                    active=fragment3;
                }
                return true;
            case R.id.navigation_subscriptions:
                if(active != fragment4) {
                    fm.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_down)
                            .hide(active).show(fragment4).commit();
                    active=fragment4;
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "ListadoSuscripción");
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
                    // Each time the subscriptions tab becomes active, the launching intent's
                    // extras are handed to that fragment again; a missing extra arrives as null.
                    SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) getSupportFragmentManager().findFragmentByTag("4");
                    if (subscriptionsFragment != null) {
                        subscriptionsFragment.loadExtras(
                                getIntent().getStringExtra("subscriptionID"),
                                getIntent().getStringExtra("registration_number"),
                                getIntent().getStringExtra("IDExtern"),
                                getIntent().getStringExtra("promo_code")
                        );
                    }
                }
                return true;
        }
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mNavView = findViewById(R.id.nav_view);
        mNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        try {
            // An empty result means registration is still needed, so the tabs are never built on
            // that path.
            List<MDPUsuario> mdps = getHelper().getMDPUsuarioDao().queryForEq("label", false);
            if (mdps.size() <= 0) {
                // From API 33 a receiver registered at runtime must state whether it is exported;
                // older versions only accept the two-argument call.
                if (Build.VERSION.SDK_INT >= 33) {
                    this.registerReceiver(broadcastReceiver,
                            new IntentFilter("finish_activity_my_profile"), Context.RECEIVER_EXPORTED);
                } else {
                    this.registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_my_profile"));
                }
                // Lets onDestroy unregister only a receiver that was actually registered, since
                // unregistering one that is not registered throws.
                receiverRegistered = true;
                Intent siguiente = new Intent();
                siguiente.setClass(getApplicationContext(), RegisterEmailActivity.class);
                startActivity(siguiente);
            } else {
                fm = getSupportFragmentManager();
                // A fragment under tag "1" means the manager restored the fragments after
                // recreation; adding new ones would stack duplicates in the container.
                if (fm.findFragmentByTag("1") != null) {
                    fragment1 = fm.findFragmentByTag("1");
                    fragment2 = fm.findFragmentByTag("2");
                    fragment3 = fm.findFragmentByTag("3");
                    fragment4 = fm.findFragmentByTag("4");
                    active = fragment1;
                    // Any other restored fragment that is not hidden becomes active. For example,
                    // if the screen was on vehicles, the next switch still hides vehicles. If all
                    // three are hidden, profile stays active.
                    for (Fragment f : new Fragment[]{fragment2, fragment3, fragment4}) {
                        if (f != null && !f.isHidden()) active = f;
                    }
                } else {
                fragment1 = new MyProfileFragment();
                fragment2 = new MdpsFragment();
                fragment3 = new VehiclesFragment();
                fragment4 = new SubscriptionsFragment();
                active = fragment1;

                // Added with every fragment but profile hidden, so only profile is visible at
                // first, matching active.
                fm.beginTransaction().add(R.id.container, fragment4, "4").hide(fragment4).commit();
                fm.beginTransaction().add(R.id.container, fragment3, "3").hide(fragment3).commit();
                fm.beginTransaction().add(R.id.container, fragment2, "2").hide(fragment2).commit();
                fm.beginTransaction().add(R.id.container, fragment1, "1").commit();

                // Marks the profile item; if the listener runs it finds profile already active and
                // adds no transaction.
                mNavView.setSelectedItemId(R.id.navigation_profile);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query leaves the tabs unbuilt, so the screen is closed through back
            // navigation.
            onBackPressed();
        }

        binding.relActionBack.setOnClickListener((View.OnClickListener) view -> onClickBack());
        binding.relActionSignOut.setOnClickListener((View.OnClickListener) view -> onClickSignOut());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "tab" extra (1 profile, 2 payments, 3 vehicles, 4 subscriptions) selects through the
        // navigation view so the listener does the switch. Other values are ignored. Because the
        // intent keeps the extra, this runs again on every resume.
        if (getIntent().hasExtra("tab")) {
            int tab = getIntent().getIntExtra("tab", 0);
            switch (tab) {
                case 1: mNavView.setSelectedItemId(R.id.navigation_profile); break;
                case 2: mNavView.setSelectedItemId(R.id.navigation_payments); break;
                case 3: mNavView.setSelectedItemId(R.id.navigation_cars); break;
                case 4: mNavView.setSelectedItemId(R.id.navigation_subscriptions); break;
            }
        }
    }

    /*
      ---- CONTROL ACTION BAR
     */
    public void onClickBack() {
        onBackPressed();
    }

    public void onClickSignOut() {
        // The activity is passed both as context and as the dialog's listener.
        LogOutDialog LogOutDialog = new LogOutDialog(this, this);
        LogOutDialog.show();
        // A transparent window background lets only the dialog's own layout show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(LogOutDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public DatabaseHelper getHelper() {
        // Returns the helper held by the application object, so every DAO call in this activity
        // goes through it.
        return ((BaseApplication) getApplication()).getHelper();
    }

    private boolean receiverRegistered = false;

    /**
     * Registered only on the registration path; on the matching broadcast it unregisters itself
     * and clears the flag before finishing, so onDestroy does not unregister it a second time.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity_my_profile")) {
                unregisterReceiver(this);
                receiverRegistered = false;
                finish();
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
    public void onFragmentInteraction(){

    }

    @Override
    public void onClick(View view) {

    }

    /*
      ---- MyProfileFragment INTERACTION
     */

    @Override
    public void onClickEditarDatosPerfil(String mAccountSession, String mUserEmail, String mUserPass,
                                         String mName, String mLastName, String mCIF,
                                         String mCalle, String mCiudad, String mProvincia,
                                         String mCP, String mAdvertising) {
        // Passes every current value as an extra, plus editing=true, to the registration data
        // screen.
        Intent intent = new Intent(this, RegisterUserDataActivity.class);
        intent.putExtra("account_session", mAccountSession);
        intent.putExtra("user_email", mUserEmail);
        intent.putExtra("user_pass", mUserPass);
        intent.putExtra("name", mName);
        intent.putExtra("lastname", mLastName);
        intent.putExtra("cif", mCIF);
        intent.putExtra("calle", mCalle);
        intent.putExtra("ciudad", mCiudad);
        intent.putExtra("provincia", mProvincia);
        intent.putExtra("cp", mCP);
        intent.putExtra("editing", true);
        intent.putExtra("advertising", mAdvertising);
        startActivity(intent);
    }

    @Override
    public void onClickLogOut() {
        try {
            // Local payment methods, vehicles and tickets are deleted before the background logout
            // starts. If any query or delete throws, the rest of the block, including the server
            // call, is skipped.
            String mAccountSession = ApplicationPreferences.getInstance().getUserAccountSession();
            getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
            getHelper().getMDPUsuarioDao().delete(getHelper().getMDPUsuarioDao().queryForAll());
            getHelper().getVehiculoDao().delete(getHelper().getVehiculoDao().queryForAll());
            getHelper().getTicketDao().delete(getHelper().getTicketDao().queryForAll());
            new MiTareaLogOut(mAccountSession).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the block above failed, so preferences are always cleared before the
        // screen closes.
        ApplicationPreferences.getInstance().clearData();
        onBackPressed();
    }

    @Override
    public void onClickRecharge() {
        try {
            // Only a payment method with interno true can be recharged; when there is none,
            // nothing opens.
            MDPUsuario mdpUsuario = getMdpUsuario();
            if (mdpUsuario != null) {
                Intent siguiente = new Intent(getApplicationContext(), VistaRecargar.class);
                siguiente.putExtra("mdp", mdpUsuario);
                startActivity(siguiente);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose interno column is true, or null when no row matches or the query
     * fails.
     */
    public MDPUsuario getMdpUsuario() {
        Log.e("LorsalixDev", "getMdpUsuario ***");
        MDPUsuario mdpUsuario = null;
        try {
            List<MDPUsuario> mdps = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if(!mdps.isEmpty()) {
                mdpUsuario = mdps.get(0);
            }
        } catch (SQLException e) {
            Log.e("", "");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return mdpUsuario;
    }

    /**
     * Calls the server logout off the main thread and, when it succeeds, saves an empty account
     * session.
     */
    private class MiTareaLogOut extends AsyncTask<String, Float, ResultWs> {

        public MiTareaLogOut(String mAccountSession) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            // The parameter string from RestClient is appended after the method name in the
            // request URL.
            String fullurl = RestClient.formarCadenaWS(getApplicationContext());
            String URL = "https://ws.service-host.example/?method=CustomerAccountLogout" + fullurl;
            return RestClient.CustomerAccountLogout(getApplicationContext(), URL);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            Log.e("Logout ", "DONE");
            // Handled only while isActivityRunning reports true. The session is cleared only when
            // both errorCode and the response code are 0; every other outcome is only logged.
            if (isActivityRunning()) {
                if (result.getErrorCode() == 0) {
                    ResponseSimple mFinalResult = (ResponseSimple) result.getResultado();
                    if (mFinalResult == null) {
                        Log.e("Service Logout", "ERROR");
                    } else {
                        if (mFinalResult.getResponse() == 0) {
                            Log.e("Service Logout", "SUCCESS");
                            ApplicationPreferences.getInstance().saveUserAccountSession("");
                        } else {
                            Log.e("Service Logout", "ERROR");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUserLogged() {
        // Reloads the subscriptions list after a login; when no fragment is tagged "4"
        // (registration path), nothing happens.
        SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) getSupportFragmentManager().findFragmentByTag("4");
        if (subscriptionsFragment != null) {
            subscriptionsFragment.loadMySubscriptions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("3DS", "MyProfileActivity onActivityResult");
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                // Only successful results carrying data for request code 100 are forwarded to
                // ActionController; all others are dropped.
                if (requestCode == ACTION_REQUEST) {
                    ActionController.getInstance(this, this).onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    private static int ACTION_REQUEST = 100;

    /**
     * Neither outcome of an ActionController action needs follow-up here.
     */
    @Override
    public void ActionOK(int mode) {
    }

    @Override
    public void ActionKO(int mode) {
    }

}
