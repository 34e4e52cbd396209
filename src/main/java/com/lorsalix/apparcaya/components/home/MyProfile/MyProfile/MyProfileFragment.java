/*
 * Displays the signed-in customer's profile and offers editing, recharging, email validation and
 * account deletion. The profile covers email, phone, name, tax ID, address, balance and
 * email-validation state. On each onResume it reads the local user row whose interno column is
 * true and logs in over the web service, preferring the saved account session and falling back to
 * that row's stored key and token. A successful login fills the views and saves the returned
 * session and account ID in ApplicationPreferences. Four inner AsyncTasks share one loading dialog
 * and the mActivityRunning flag, which gates their UI updates so results arriving after onPause
 * are dropped. The hosting activity must implement OnFragmentInteractionListener, which receives
 * login, logout, edit and recharge events.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.MyProfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.MyProfile.dialogs.RemoveAccountDialog;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.MainController;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.data.response.ResponseSimple;
import com.lorsalix.apparcaya.databinding.FragmentMyProfileBinding;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own listener for the remove-account confirmation dialog and for the notification
 * dialog shown after a recharge, besides receiving MainController callbacks.
 */
public class MyProfileFragment extends Fragment implements MainController.OnInteractionListener, NotificationDialog.OnDialogInterface, RemoveAccountDialog.OnDialogInteractionListener {

    /**
     * Profile values cached from the last successful login response and handed unchanged to the
     * edit screen. Each defaults to an empty string and the advertising flag to "0", while
     * mUserEmail stays null until a response supplies an email. mUserAccountSession mirrors the
     * stored session and is emptied when a session login fails.
     */
    private String mUserEmail, mUserName = "", mUserSurname = "", mUserCif = "", mUserCalle = "", mUserCiudad = "",
            mUserProvincia = "", mUserCp = "", mUserAccountSession = "", mUserAdvertising = "0";
    /**
     * Loaded in getProfileData. It stays null when no interno row exists, which leaves no login
     * path to take.
     */
    private MDPUsuario mMdpUsuario = null;
    /**
     * One loading dialog shared by every task; created in onCreateView and dismissed in
     * onDestroyView.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Host activity cast in onAttach and set back to null in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private FragmentMyProfileBinding binding;
    /**
     * True only between onResume and onPause; every task checks it before touching the dialog or
     * the views.
     */
    private boolean mActivityRunning = false;

    public MyProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ConstraintLayout v;
        binding = FragmentMyProfileBinding.inflate(inflater, container, false);
        v = binding.getRoot();

        // Created once here so that all tasks and onDestroyView work on the same dialog instance.
        mLoadingDialog = new LoadingDialog(Objects.requireNonNull(requireActivity()), getResources().getString(R.string.cargando_datos), "");
        // Read before onResume runs getProfileData, which picks the login path by whether this
        // value is empty.
        mUserAccountSession = ApplicationPreferences.getInstance().getUserAccountSession();

        checkFields();

        binding.tvValidate.setOnClickListener(view -> onClickValidate());
        binding.ivEdit.setOnClickListener(view -> onClickEditarDatos());
        binding.tvRecharge.setOnClickListener(view -> onClickRecharge());
        binding.ivRemoveAccount.setOnClickListener(view -> removeAccount());

        return v;
    }

    /**
     * The recharge link is hidden in every case. When the balance config is anything other than
     * "1" (case-insensitive), the separator, balance title and balance value are hidden as well.
     */
    private void checkFields() {
        binding.tvRecharge.setVisibility(View.GONE);

        if(!ApplicationPreferences.getInstance().getConfigShowAccountBalance().equalsIgnoreCase("1")) {
            binding.view3.setVisibility(View.GONE);
            binding.tvTitleSaldo.setVisibility(View.GONE);
            binding.tvSaldo.setVisibility(View.GONE);
            binding.tvRecharge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before getProfileData so the started task's onPreExecute sees it and shows the
        // loading dialog.
        mActivityRunning = true;
        getProfileData();
    }

    /**
     * Chooses the login path. A non-empty session goes to MiTareaAccountLoginBySession; otherwise
     * the interno user's key and token go to MiTareaAccountLoginByMdp; with neither, nothing is
     * requested and the views keep their layout defaults. The database query runs on every call,
     * even when the session path is taken.
     */
    private void getProfileData() {
        try {
            // If several rows match, only the first returned is used. A SQLException is only
            // printed, and mMdpUsuario keeps its previous value.
            List<MDPUsuario> MDPUsuarioList = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if(!MDPUsuarioList.isEmpty()){
                mMdpUsuario = MDPUsuarioList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Worked case: a stale session makes the session task fail. Its onPostExecute empties
        // mUserAccountSession and calls back here, so the second pass takes the key-and-token
        // branch.
        if (!mUserAccountSession.isEmpty()) {
            Log.e("LorsalixD","MiTareaAccountLoginBySession");
            new MiTareaAccountLoginBySession().execute();
        }else{
            if (mMdpUsuario != null) {
                Log.e("LorsalixD","MiTareaAccountLoginByMdp");
                new MiTareaAccountLoginByMdp(mMdpUsuario.getKeyEncripted(),mMdpUsuario.getToken()).execute();
            } else {
                Log.e("LorsalixD","OnResume WTF");
            }
        }
    }

    public void onClickEditarDatos() {
        // The phone is passed as an empty string. Every other argument is the value cached by the
        // last showUserInfo, or its default if no login has succeeded yet.
        mListener.onClickEditarDatosPerfil(mUserAccountSession, mUserEmail, "", mUserName, mUserSurname, mUserCif,
                mUserCalle, mUserCiudad, mUserProvincia,mUserCp, mUserAdvertising);
    }

    public void onClickRecharge() {
        mListener.onClickRecharge();
    }

    /**
     * Only shows the confirmation dialog; deletion starts when that dialog calls
     * onClickRemoveAccount on this fragment.
     */
    public void removeAccount(){
        RemoveAccountDialog dialog = new RemoveAccountDialog(requireActivity(), this);
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClickRemoveAccount() {
        try{
            new MiTareaRemoveAccount().execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces six text fields with the "no information" string; the validation icon and link keep
     * their current visibility.
     */
    private void showNoUserInfo() {
        binding.tvEmail.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvPhone.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvSaldo.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvNombre.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvCif.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvDireccion.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
    }

    /**
     * Merges the response into the cached fields and renders them. A cached field is overwritten
     * only when the response value is non-null, so a missing value keeps whatever an earlier
     * response set. The literal string "null" is treated as absent for phone, tax ID and street.
     */
    private void showUserInfo(ResponseAccountLogin item) {

        Log.e("LorsalixD","showUserInfo Email="+item.getEmail());

        if( item.getEmail() != null ) {
            mUserEmail = item.getEmail();
        }
        if( item.getName() != null ) {
            mUserName = item.getName();
        }
        if( item.getLastName() != null ) {
            mUserSurname = item.getLastName();
        }
        if( item.getNif() != null ) {
            mUserCif = item.getNif();
        }
        if( item.getAddress() != null ) {
            mUserCalle = item.getAddress();
        }
        if( item.getCity() != null ) {
            mUserCiudad = item.getCity();
        }
        if( item.getProvince() != null ) {
            mUserProvincia = item.getProvince();
        }
        if( item.getPostalCode() != null ) {
            mUserCp = item.getPostalCode();
        }
        if( item.getAdvertising() != null ){
            mUserAdvertising = item.getAdvertising();
        }
        int state = item.getState();

        // The phone is rendered straight from the response and is never cached, which is why
        // onClickEditarDatos has none to pass.
        if( item.getPhone() != null && !item.getPhone().isEmpty() && !item.getPhone().equalsIgnoreCase("null") ){
            binding.tvPhone.setText(Objects.requireNonNull(item.getPhone()));
        }else {
            binding.tvPhone.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        if( mUserEmail != null && !mUserEmail.isEmpty() ){
            binding.tvEmail.setText(mUserEmail);
        }else {
            binding.tvEmail.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        if( !mUserName.isEmpty() ){
            // Name and surname are joined by a space even when the surname is empty: name "Luis"
            // with no surname shows "Luis " with a trailing space.
            binding.tvNombre.setText(String.format("%s %s", mUserName, mUserSurname));
        }else {
            binding.tvNombre.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        if( !mUserCif.isEmpty() && !mUserCif.equalsIgnoreCase("null")) {
            binding.tvCif.setText(mUserCif);
        }else {
            binding.tvCif.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        // The street is checked here, and the text is built from the stored street, city and
        // province.
        if( !mUserCalle.isEmpty() && !mUserCalle.equalsIgnoreCase("null") ){
            binding.tvDireccion.setText(String.format("%s\n%s\n%s", mUserCalle, mUserCiudad, mUserProvincia));
        }else {
            binding.tvDireccion.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        // State -1 shows the validate link and anchors the email's end to it. State 1 shows the
        // check icon and anchors the email to that instead. Any other state hides both and leaves
        // the email's constraints untouched. Each ConstraintSet is cloned from the current layout,
        // so only that one connection changes.
        if (state == -1) {
            binding.ivCheck.setVisibility(View.GONE);
            binding.tvValidate.setVisibility(View.VISIBLE);
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.consProfile);
            set.connect(binding.tvEmail.getId(), ConstraintSet.END, binding.tvValidate.getId(), ConstraintSet.START, 0);
            set.applyTo(binding.consProfile);
        } else if(state == 1) {
            binding.ivCheck.setVisibility(View.VISIBLE);
            binding.tvValidate.setVisibility(View.GONE);
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.consProfile);
            set.connect(binding.tvEmail.getId(), ConstraintSet.END, binding.ivCheck.getId(), ConstraintSet.START, 0);
            set.applyTo(binding.consProfile);
        } else {
            binding.ivCheck.setVisibility(View.GONE);
            binding.tvValidate.setVisibility(View.GONE);
        }
        // Uses the default locale: a balance of 12.5 shows "12.50€", or "12,50€" under a Spanish
        // locale.
        String saldo = String.format("%.2f€", item.getBalance());
        binding.tvSaldo.setText(saldo);
    }

    public void onClickValidate() {
        // Sends whatever email is cached at click time; mUserEmail is null until a login response
        // supplies one.
        new MiTareaAccountActivate(mUserEmail).execute();
    }

    /**
     * Click callback of the recharge notification dialog; pressing its button takes no further
     * action here.
     */
    @Override
    public void onClickDialog() {
    }

    /**
     * This and the other MainController callbacks except RechargeOK are empty, so the fragment
     * reacts only to a successful recharge.
     */
    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime) {
    }

    @Override
    public void PaymentKO(ResultWs result, int code) {
    }

    @Override
    public void SubscriptionOK(ResultWs result, int code) {
    }

    @Override
    public void SubscriptionKO(ResultWs result, int code) {
    }

    @Override
    public void UpdateMdpOK(ResultWs result, int code) {
    }

    @Override
    public void UpdateMdpKO(ResultWs result, int code) {
    }

    /**
     * Dismisses the loading dialog if it exists and confirms the recharge with a hard-coded
     * Spanish title, message and button. The button click comes back to this fragment's
     * onClickDialog.
     */
    @Override
    public void RechargeOK(ResultWs result, int code) {
        if(mLoadingDialog!=null) {
            mLoadingDialog.dismiss();
        }
        NotificationDialog dialog = new NotificationDialog(requireActivity(), this,"Recarga realizada","La recarga de tu cuenta se ha realizado correctamente","Aceptar");
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void RechargeKO(ResultWs result, int code) {
    }

    public DatabaseHelper getHelper() {
        // The database helper is owned by the application object; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        return ((BaseApplication) Objects.requireNonNull(requireActivity()).getApplication()).getHelper();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host does not implement the listener, so
        // a wrong host fails here rather than on the first click.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        // Cleared before the superclass call so any task finishing from now on skips its UI work.
        mActivityRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @SuppressLint("StaticFieldLeak")
    private class MiTareaAccountLoginBySession extends AsyncTask<String, Float, ResultWs > {

        public MiTareaAccountLoginBySession() {}

        @Override
        protected void onPreExecute() {
            if(mActivityRunning) {
                mLoadingDialog.show();
                Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        protected ResultWs doInBackground(String... params) {
            String ws = RestClient.formarCadenaWS(getActivity());
            return RestClient.CustomerAccountLoginBySession(getActivity(), "https://ws.parking-app.example/?method=CustomerAccountLogin" + ws);
        }

        protected void onPostExecute(ResultWs result) {
            if(mActivityRunning) {
                mLoadingDialog.dismiss();
                // Both failure paths clear the stored session and rerun getProfileData: a
                // transport error, and a missing or non-zero response. Because mUserAccountSession
                // is now empty, the rerun takes the key-and-token login and cannot come back to
                // this task.
                if (result.getErrorCode() == 0) {
                    ResponseAccountLogin response = (ResponseAccountLogin) result.getResultado();
                    if (response != null && response.getResponse() == 0) {
                        showUserInfo(response);
                        // The session returned by the server replaces the stored one. The saved
                        // account ID is what the delete request later reads from preferences.
                        mUserAccountSession = response.getAccountSession();
                        ApplicationPreferences.getInstance().saveUserAccountSession(mUserAccountSession);
                        ApplicationPreferences.getInstance().saveUserAccountID(response.getAccountID());
                        // Called after the preferences are written, so the listener already sees
                        // the new session.
                        mListener.onUserLogged();
                    } else {
                        ApplicationPreferences.getInstance().saveUserAccountSession("");
                        mUserAccountSession = "";
                        getProfileData();
                    }
                } else {
                    ApplicationPreferences.getInstance().saveUserAccountSession("");
                    mUserAccountSession = "";
                    getProfileData();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MiTareaAccountLoginByMdp extends AsyncTask<String, Float, ResultWs > {
        private String keyEncriptedMdp;
        private String tokenMdp;

        public MiTareaAccountLoginByMdp(String keyEncriptedMdp, String tokenMdp) {
            this.keyEncriptedMdp = keyEncriptedMdp;
            this.tokenMdp = tokenMdp;
        }

        @Override
        protected void onPreExecute() {
            if(mActivityRunning) {
                mLoadingDialog.show();
                Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        protected ResultWs doInBackground(String... params) {
            String ws = RestClient.formarCadenaWS(getActivity());
            // The key and token are encoded by Utils helpers, which also receive the file and
            // method names. The results are appended as EncodedKey and EncodedToken to the common
            // parameters.
            byte[] encodedKey = Utils.getSecureRandom(RestClient.SEED, keyEncriptedMdp);
            String base64 = Utils.getEncodedToken(tokenMdp, "MyProfileFragment.java", "CustomerAccountLoginByMdp");
            String base64Key = Utils.getEncodedSecure(encodedKey, "MyProfileFragment.java", "CustomerAccountLoginByMdp");
            ws += "&EncodedKey=" + base64Key;
            ws += "&EncodedToken=" + base64;
            return RestClient.CustomerAccountLoginByMdp(getActivity(), "https://ws.parking-app.example/?method=CustomerAccountLogin" + ws);
        }

        protected void onPostExecute(ResultWs result) {
            if(mActivityRunning) {
                mLoadingDialog.dismiss();
                // Outcome by response code: 0 logs in as the session task does; a negative code
                // logs out through the listener and opens RegisterEmailActivity. A positive code,
                // a null response or a transport error shows the "no information" text, and unlike
                // the session task nothing is retried.
                if (result.getErrorCode() == 0) {
                    ResponseAccountLogin response = (ResponseAccountLogin) result.getResultado();
                    if (response == null) {
                        showNoUserInfo();
                    } else {
                        Log.e("LorsalixD","MiTareaAccountLoginByMdp Response = "+response.getResponse());
                        if (response.getResponse() == 0) {
                            showUserInfo(response);
                            mUserAccountSession = response.getAccountSession();
                            ApplicationPreferences.getInstance().saveUserAccountSession(mUserAccountSession);
                            ApplicationPreferences.getInstance().saveUserAccountID(response.getAccountID());
                            mListener.onUserLogged();
                        } else if (response.getResponse() < 0){
                            mListener.onClickLogOut();
                            Intent intent = new Intent(getActivity(), RegisterEmailActivity.class);
                            startActivity(intent);
                        }else {
                            showNoUserInfo();
                        }
                    }
                } else {
                    showNoUserInfo();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MiTareaAccountActivate extends AsyncTask<String, Float, ResultWs> {
        private String email;

        public MiTareaAccountActivate(String email){
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            if(mActivityRunning) {
                mLoadingDialog.show();
                Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        protected ResultWs doInBackground(String... params) {

            String ws = RestClient.formarCadenaWS(getActivity());
            // The email is appended URL-encoded, and resend=1 is sent with every request.
            ws += "&email=" + RestClient.enc(email);
            ws += "&resend=1";
            return RestClient.CustomerAccountActivate(getActivity(), "https://ws.parking-app.example/?method=CustomerAccountActivate" + ws);
        }

        protected void onPostExecute(ResultWs result) {
            if(mActivityRunning) {
                mLoadingDialog.hide();
                // A transport error or a missing response body shows the result's error string;
                // otherwise a localized confirmation is shown.
                if (result.getErrorCode() == 0) {
                    ResponseCuenta response = (ResponseCuenta) result.getResultado();
                    if (response == null) {
                        NotificationDialog dialog = new NotificationDialog(getActivity(),"Error",result.getErrorString());
                        dialog.show();
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } else {
                        // Formats the message with mUserEmail as read now, not with the email the
                        // task captured when it was created.
                        String message = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo_validar), mUserEmail);
                        NotificationDialog dialog = new NotificationDialog(getActivity(),getResources().getString(R.string.notificacion),message);
                        dialog.show();
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                } else {
                    NotificationDialog dialog = new NotificationDialog(getActivity(),"Error",result.getErrorString());
                    dialog.show();
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MiTareaRemoveAccount extends AsyncTask<String, Float, ResultWs> implements NotificationDialog.OnDialogInterface {
        public MiTareaRemoveAccount() {}

        @Override
        protected void onPreExecute() {
            if(mActivityRunning) {
                mLoadingDialog.show();
                Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            // This runs on the background thread, and requireActivity throws IllegalStateException
            // if the fragment has been detached meanwhile.
            String ws = RestClient.formarCadenaWS(requireActivity());
            // The account ID comes from preferences, where a successful login saved it, not from
            // the cached profile fields.
            ws += "&accountID="+ApplicationPreferences.getInstance().getUserAccountID();
            return RestClient.CustomerAccountLogout(requireActivity(), "https://ws.parking-app.example/?method=CustomerAccountDelete" + ws);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            Log.e("Logout ","DONE");
            if(mActivityRunning) {
                mLoadingDialog.hide();
                // Only response code 0 wipes local data. A non-zero code, a null response or a
                // transport error each show the result's error string.
                if (result.getErrorCode() == 0) {
                    ResponseSimple response = (ResponseSimple) result.getResultado();
                    if (response != null) {
                        if ((response.getResponse()) == 0) {
                            Log.e("Service Logout","SUCCESS");
                            // The stored session is cleared before the try block, so it stays
                            // cleared even if a SQLException interrupts the deletions below and
                            // skips clearData.
                            ApplicationPreferences.getInstance().saveUserAccountSession("");
                            try {
                                NotificationDialog dialog = new NotificationDialog(requireActivity(), this,"Cuenta eliminada","","");
                                dialog.show();
                                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The dialog is already showing before the tables are emptied, in
                                // this order. A SQLException stops at the failing table and leaves
                                // the later tables and the preferences untouched.
                                getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
                                getHelper().getMDPUsuarioDao().delete(getHelper().getMDPUsuarioDao().queryForAll());
                                getHelper().getVehiculoDao().delete(getHelper().getVehiculoDao().queryForAll());
                                getHelper().getTicketDao().delete(getHelper().getTicketDao().queryForAll());
                                ApplicationPreferences.getInstance().clearData();

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("Service Logout","ERROR");
                            NotificationDialog dialog = new NotificationDialog(requireActivity(),"Error",result.getErrorString());
                            dialog.show();
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                    } else {
                        NotificationDialog dialog = new NotificationDialog(requireActivity(),"Error",result.getErrorString());
                        dialog.show();
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                } else {
                    NotificationDialog dialog = new NotificationDialog(requireActivity(),"Error",result.getErrorString());
                    dialog.show();
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }

        @Override
        public void onClickDialog() {
            // Simulates Back on the host activity once the user acknowledges the deletion.
            requireActivity().onBackPressed();
        }
    }

    /**
     * Implemented by the host activity, as enforced in onAttach. onUserLogged follows any
     * successful login and onClickLogOut follows a negative key-and-token response. The other two
     * forward this fragment's edit and recharge clicks.
     */
    public interface OnFragmentInteractionListener {
        void onUserLogged();
        void onClickLogOut();
        void onClickEditarDatosPerfil(String accountSession, String userEmail, String userPhone, String userName, String userSurname, String userCif, String userCalle, String userCiudad, String userProvincia, String userCp, String mUserAdvertising);
        void onClickRecharge();
    }
}
