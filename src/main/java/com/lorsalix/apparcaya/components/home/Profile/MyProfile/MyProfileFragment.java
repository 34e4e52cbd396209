/*
 * Shows the user's account profile and keeps the stored account session current. Each onResume
 * calls getProfileData, which runs a session login if a session string is saved, or otherwise a
 * login with the key and token of the stored internal MDPUsuario row. A rejected session is
 * cleared and getProfileData runs again, so the second pass takes the MDP branch. Successful
 * logins fill the views through showUserInfo, cache the profile fields that the edit action
 * forwards, and save the session and account ID to preferences. Other tasks delete the account,
 * resend the validation email and cancel the insurance. Task results are applied only while
 * mActivityRunning is true, which onResume sets and onPause clears.
 */
package com.lorsalix.apparcaya.components.home.Profile.MyProfile;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.repository.payment.MainController;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.data.response.ResponseSimple;
import com.lorsalix.apparcaya.databinding.FragmentMyProfileBinding;
import com.lorsalix.apparcaya.dialogs.CancelParkingInsuranceDialog;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.RemoveAccountDialog;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyProfileFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class MyProfileFragment extends Fragment implements MainController.OnInteractionListener, NotificationDialog.OnDialogInterface, RemoveAccountDialog.OnDialogInteractionListener, CancelParkingInsuranceDialog.OnDialogInteractionListener {

    /**
     * View binding created in onCreateView; the click handlers, the tasks and the insurance
     * callback all write to its views.
     */
    private FragmentMyProfileBinding binding;
    /**
     * Host activity, cast in onAttach and set to null in onDetach; every profile action and login
     * outcome is passed to it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * One loading dialog shared by all tasks: each onPreExecute shows it and each onPostExecute
     * hides or dismisses it; onDestroyView dismisses it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Profile fields cached from the last successful login response. They start as empty strings,
     * with advertising as "0", so onClickEditarDatos can forward them before any response arrives.
     * showUserInfo overwrites a field only when the response value is non-null, so a missing value
     * keeps the earlier one.
     */
    private String mUserName = "", mUserSurname = "", mUserCif = "", mUserCalle = "", mUserCiudad = "", mUserProvincia = "", mUserCp = "", mUserAccountSession = "", mUserAdvertising = "0";
    /**
     * Has no default and stays null until a login response carries an email; both showUserInfo and
     * onClickValidate read it.
     */
    private String mUserEmail;
    /**
     * First internal user row found by getProfileData. If a later query returns nothing or fails,
     * the row from the previous resume is kept.
     */
    private MDPUsuario mMdpUsuario = null;
    /**
     * True only between onResume and onPause. Every task checks it before touching the dialog or
     * the views, so a result that arrives while the fragment is paused is dropped entirely.
     */
    private boolean mActivityRunning = false;


    public MyProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the views, the loading dialog and the click handlers only. Profile data is loaded
     * later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMyProfileBinding.inflate(inflater, container, false);
        View mView = binding.getRoot();

        mLoadingDialog = new LoadingDialog(Objects.requireNonNull(requireActivity()), getResources().getString(R.string.cargando_datos), "");

        // The session is read from preferences only here. From then on, getProfileData branches on
        // this field, and the login tasks keep it in step with preferences.
        mUserAccountSession = ApplicationPreferences.getInstance().getUserAccountSession();
        checkFields();


        binding.tvValidate.setOnClickListener(v -> onClickValidate());
        binding.ivEdit.setOnClickListener(v -> onClickEditarDatos());
        binding.tvRecharge.setOnClickListener(v -> onClickRecharge());
        binding.ivRemoveAccount.setOnClickListener(v -> removeAccount());
        binding.tvBaja.setOnClickListener(v -> cancelParkingInsurance());

        return mView;
    }

    /**
     * The recharge button is always hidden. The whole balance row (divider, title and value) stays
     * visible only when the config flag equals "1", ignoring case; a value such as "0" or "" hides
     * it.
     */
    private void checkFields(){
        binding.tvRecharge.setVisibility(View.GONE);
        if(! ApplicationPreferences.getInstance().getConfigShowAccountBalance().equalsIgnoreCase("1")){
            binding.view3.setVisibility(View.GONE);
            binding.tvTitleSaldo.setVisibility(View.GONE);
            binding.tvSaldo.setVisibility(View.GONE);
            binding.tvRecharge.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses how to load the profile. A non-empty session runs the session login. Otherwise, a
     * stored internal MDPUsuario runs the key-and-token login. With neither, only a log line is
     * written and the views keep their current content.
     */
    private void getProfileData(){
        try {
            List<MDPUsuario> list = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if (! list.isEmpty()) {
                // Ya hay un MDPUsuario dado de alta
                mMdpUsuario = list.get(0);

            }
        } catch (SQLException e) {
            // A query failure is only printed, and mMdpUsuario keeps its previous value, which may
            // still send the MDP branch.
            e.printStackTrace();
        }

        if(! mUserAccountSession.isEmpty()){
            // Hay sesión de usuario (una cuenta)

            Log.e("AppD", "MiTareaAccountLoginBySession");
            // The session task takes no arguments and adds no parameters of its own beyond the
            // common query string.
            new MiTareaAccountLoginBySession().execute();

        }else if (mMdpUsuario != null) {
            // No hay sesión de usuario (cuenta), así que tenemos que lanzar el login de usuarios con el MDP de servidor
            // Y ver si hay TOKEN o no.
            Log.e("AppD", "MiTareaAccountLoginByMdp");
            // Key and token are read here on the main thread and handed to the task before its
            // background work starts.
            new MiTareaAccountLoginByMdp(mMdpUsuario.getKeyEncripted(), mMdpUsuario.getToken()).execute();
        }else{
            Log.e("AppD", "OnResume WTF");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.mActivityRunning = true;
        // The profile is fetched again on every resume, so the screen is rebuilt from the server
        // response each time the fragment returns.
        getProfileData();
    }

    public void onClickEditarDatos() {
        // Forwards the cached fields in the listener's parameter order, with an empty string in
        // the password slot.
        mListener.onClickEditarDatosPerfil(this.mUserAccountSession, this.mUserEmail, "", this.mUserName, this.mUserSurname, this.mUserCif, this.mUserCalle, this.mUserCiudad, this.mUserProvincia, this.mUserCp, this.mUserAdvertising);
    }



    public void onClickRecharge()
    {
        mListener.onClickRecharge();
    }


    /**
     * This fragment is passed as the dialog listener; confirmation comes back through the
     * onClickRemoveAccount override.
     */
    public void removeAccount() {

        // Do you really want to remove your account?
        new RemoveAccountDialog(requireActivity(), this).show();
    }

    /**
     * The fragment is the dialog listener here too; confirmation comes back through
     * onClickCancelInsurance.
     */
    public void cancelParkingInsurance() {

        // Do you really want to cancel your parking insurance?
        new CancelParkingInsuranceDialog(requireActivity(), this).show();
    }

    @Override
    public void onClickRemoveAccount(){
        try {
            // Any exception raised while starting the task is only printed, and nothing is shown
            // to the user.
            new MiTareaRemoveAccount().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the server account identified by the stored account ID. On success it clears the
     * local session, both local user tables and all preferences. It implements the dialog
     * interface so the success dialog can send the host activity back.
     */
    private class MiTareaRemoveAccount extends AsyncTask<String, Float, ResultWs> implements NotificationDialog.OnDialogInterface{

        public MiTareaRemoveAccount(){}

        @Override
        protected void onPreExecute() {
            if (mActivityRunning) {
                mLoadingDialog.show();
            }
        }

        @Override
        protected ResultWs doInBackground(String... params) {

            String cadenaParametros = RestClient.formarCadenaWS(requireActivity());
            // The account ID comes from preferences, not from a field of this fragment, so it must
            // have been saved by an earlier successful login.
            cadenaParametros += "&accountID=" + ApplicationPreferences.getInstance().getUserAccountID();

            // The delete method is sent through the client call named CustomerAccountLogout;
            // onPostExecute reads its result as a ResponseSimple.
            return RestClient
                    .CustomerAccountLogout(requireActivity(), "https://ws.service-backend.example/?method=CustomerAccountDelete" + cadenaParametros);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            Log.e("Logout ", "DONE");

            if (mActivityRunning) {
                mLoadingDialog.hide();
                // Three outcomes show the error string: a non-zero transport error code, a null
                // response, and a non-zero response code.
                if (result.getErrorCode() == 0) {
                    ResponseSimple respuesta = (ResponseSimple) result.getResultado();
                    if (respuesta != null) {
                        if (respuesta.getResponse() == 0) {
                            Log.e("Service Logout", "SUCCESS");

                            // The session is cleared before the dialog and the table deletes, so
                            // it is gone even if a delete throws.
                            ApplicationPreferences.getInstance().saveUserAccountSession("");
                            try {
                                // The dialog appears first. The server and user tables are then
                                // emptied, and clearData runs only if both deletes succeed,
                                // because an SQLException jumps straight to the catch.
                                new NotificationDialog(requireActivity(), this, "Cuenta eliminada", "", "").show();
                                getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
                                getHelper().getMDPUsuarioDao().delete(getHelper().getMDPUsuarioDao().queryForAll());
                                ApplicationPreferences.getInstance().clearData();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }


                        } else {
                            Log.e("Service Logout", "ERROR");
                            new NotificationDialog(requireActivity(), "Error", result.getErrorString()).show();
                        }
                    } else {
                        new NotificationDialog(requireActivity(), "Error", result.getErrorString()).show();
                    }
                } else {
                    new NotificationDialog(requireActivity(), "Error", result.getErrorString()).show();
                }
            }
        }

        @Override
        public void onClickDialog() {
            // Accepting the "account deleted" dialog makes the host activity go back.
            requireActivity().onBackPressed();
        }
    }

    /**
     * Fills all six info rows with the no-information string. The validation controls and the
     * insurance rows are left as they are.
     */
    private void showNoUserInfo(){
        binding.tvEmail.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvPhone.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvSaldo.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvNombre.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvCif.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        binding.tvDireccion.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
    }

    /**
     * Copies the non-null response fields into the cache and renders them. Phone, CIF and street
     * treat the literal text "null", in any case, as missing. The phone is shown straight from the
     * response and is not cached.
     */
    private void showUserInfo(ResponseAccountLogin account){
        Log.e("AppD", "showUserInfo Email=" + account.getEmail());

        if(account.getEmail()!=null){this.mUserEmail = account.getEmail();}
        if(account.getName()!=null){this.mUserName = account.getName();}
        if(account.getLastName()!=null){this.mUserSurname = account.getLastName();}
        if(account.getNif()!=null){this.mUserCif = account.getNif();}
        if(account.getAddress()!=null){this.mUserCalle = account.getAddress();}
        if(account.getCity()!=null){this.mUserCiudad = account.getCity();}
        if(account.getProvince()!=null){this.mUserProvincia = account.getProvince();}
        if(account.getPostalCode()!=null){this.mUserCp = account.getPostalCode();}
        if(account.getAdvertising()!=null){this.mUserAdvertising = account.getAdvertising();}

        // State -1 shows the validate link, and 1 shows the check icon. Any other value hides both
        // and leaves the email's end constraint as it was.
        int accountState = account.getState();

        if(account.getPhone()!=null && ! account.getPhone().isEmpty() && ! account.getPhone().equalsIgnoreCase("null")){
            binding.tvPhone.setText(Objects.requireNonNull(account.getPhone()));
        }else{
            binding.tvPhone.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }

        if(mUserEmail != null && !mUserEmail.isEmpty()){
            binding.tvEmail.setText(mUserEmail);
        }else{
            binding.tvEmail.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        if(!mUserName.isEmpty()){
            // Name and surname are joined with a space, so an empty surname leaves a trailing
            // space.
            binding.tvNombre.setText(String.format("%s %s", mUserName, mUserSurname));
        }else{
            binding.tvNombre.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        if(!mUserCif.isEmpty() && ! mUserCif.equalsIgnoreCase("null")){
            binding.tvCif.setText(mUserCif);
        }else{
            binding.tvCif.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }
        if(!mUserCalle.isEmpty() && ! mUserCalle.equalsIgnoreCase("null")){
            // The address is built from the stored street, city and province, like the other rows.
            binding.tvDireccion.setText(String.format("%s\n%s\n%s", mUserCalle, mUserCiudad, mUserProvincia));
        }else{
            binding.tvDireccion.setText(Objects.requireNonNull(requireActivity()).getResources().getString(R.string.sin_informacion));
        }

        if(accountState == -1){
            binding.ivCheck.setVisibility(View.GONE);
            binding.tvValidate.setVisibility(View.VISIBLE);

            // clone copies the layout's current constraints so that only tvEmail's end anchor is
            // rewired. applyTo then commits the change, here anchoring the email to the validate
            // link.
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.consProfile);
            set.connect(binding.tvEmail.getId(), ConstraintSet.END, binding.tvValidate.getId(), ConstraintSet.START, 0);
            set.applyTo(binding.consProfile);
        }else if(accountState == 1){
            binding.ivCheck.setVisibility(View.VISIBLE);
            binding.tvValidate.setVisibility(View.GONE);

            // Same rewiring, with the email's end anchored to the check icon instead.
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.consProfile);
            set.connect(binding.tvEmail.getId(), ConstraintSet.END, binding.ivCheck.getId(), ConstraintSet.START, 0);
            set.applyTo(binding.consProfile);
        }else{
            binding.ivCheck.setVisibility(View.GONE);
            binding.tvValidate.setVisibility(View.GONE);
        }

        // The insurance title, value and cancellation link are shown together only when the
        // account has accepted it.
        if(account.isAcceptDep()){
            binding.tvTitleSeguro.setVisibility(View.VISIBLE);
            binding.tvSeguro.setVisibility(View.VISIBLE);
            binding.tvBaja.setVisibility(View.VISIBLE);
        }else{
            binding.tvTitleSeguro.setVisibility(View.GONE);
            binding.tvSeguro.setVisibility(View.GONE);
            binding.tvBaja.setVisibility(View.GONE);
        }

        // Uses the default locale with two decimals: a balance of 12.5 shows as "12.50€" or
        // "12,50€" depending on the device locale.
        String saldo = String.format("%.2f€",account.getBalance());
        binding.tvSaldo.setText(saldo);
    }

    public void onClickValidate(){
        // Sends the cached email, which is still null if no login response carried one.
        new MiTareaAccountActivate(this.mUserEmail).execute();
    }

    /**
     * Asks the server to resend the validation email (resend=1) for the given address, which is
     * encoded with RestClient.enc.
     */
    private class MiTareaAccountActivate extends AsyncTask<String, Float, ResultWs> {

        private String email;
        public MiTareaAccountActivate(String email){
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            if(mActivityRunning){
                mLoadingDialog.show();
            }
        }


        @Override
        protected ResultWs doInBackground(String... params) {

            String cadenaParametros = RestClient.formarCadenaWS(getActivity());
            cadenaParametros += "&email=" + RestClient.enc(email);
            cadenaParametros += "&resend=1";

            return RestClient.CustomerAccountActivate(getActivity(), "https://ws.service-backend.example/?method=CustomerAccountActivate" + cadenaParametros);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            if (mActivityRunning) {
                mLoadingDialog.hide();

                // Success needs error code 0 and a non-null ResponseCuenta. The response's own
                // fields are not inspected.
                if (result.getErrorCode() == 0) {
                    ResponseCuenta cuenta = (ResponseCuenta) result.getResultado();
                    if (cuenta == null) {
                        new NotificationDialog(getActivity(), "Error", result.getErrorString()).show();
                    } else {
                        // The message is formatted with the fragment's cached email, not with the
                        // task's copy; both hold the same value when the task starts.
                        String comentario = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo_validar), mUserEmail);
                        new NotificationDialog(getActivity(), getResources().getString(R.string.notificacion), comentario).show();
                    }

                }else{
                    new NotificationDialog(getActivity(), "Error", result.getErrorString()).show();
                }
            }

        }
    }

    /**
     * Dismisses the loading dialog and confirms the recharge. This fragment is the dialog
     * listener, and its onClickDialog does nothing.
     */
    @Override
    public void RechargeOK(ResultWs result, int code){
        if(mLoadingDialog !=null){ mLoadingDialog.dismiss(); }

        new NotificationDialog(requireActivity(), this, "Recarga realizada","La recarga de tu cuenta se ha realizado correctamente", "Aceptar").show();
    }

    /**
     * Clase que realiza una llamada al login (CustomerAccountLogin) con el MDP del
     * propio servidor.
     * (NOTA: Se usa si no hay una sesión de una cuenta en la app).
     * En caso de que acierte, genera la sesion.
     */
    private class MiTareaAccountLoginByMdp extends AsyncTask<String, Float, ResultWs> {

        /**
         * Encrypted key of the stored internal user, used to derive the encoded key parameter.
         */
        private String keyEncriptedMdp;
        /**
         * Stored token of the internal user, sent only in encoded form.
         */
        private String tokenMdp;

        public MiTareaAccountLoginByMdp(String keyEncriptedMdp, String tokenMdp){
            this.keyEncriptedMdp = keyEncriptedMdp;
            this.tokenMdp = tokenMdp;
        }

        @Override
        protected void onPreExecute() {
            if(mActivityRunning) { mLoadingDialog.show(); }
        }


        @Override
        protected ResultWs doInBackground(String... params) {
            String cadenaParametros = RestClient.formarCadenaWS(getActivity());

            // The key and token go through Utils helpers that also take this file's name and a
            // method label. Only the encoded results reach the query string.
            byte[] secureRandom = Utils.getSecureRandom(RestClient.SEED, this.keyEncriptedMdp);

            String encodedToken = Utils.getEncodedToken(this.tokenMdp, "MyProfileFragment.java", "CustomerAccountLoginByMdp");

            // Método montar parámetros
            cadenaParametros += "&EncodedKey=" + Utils.getEncodedSecure(secureRandom, "MyProfileFragment.java", "CustomerAccountLoginByMdp");
            cadenaParametros += "&EncodedToken=" + encodedToken;

            return RestClient.CustomerAccountLoginByMdp(getActivity(), "https://ws.service-backend.example/?method=CustomerAccountLogin" + cadenaParametros);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            if (mActivityRunning) {
                mLoadingDialog.dismiss();

                if (result.getErrorCode() == 0){
                    ResponseAccountLogin respuesta = (ResponseAccountLogin) result.getResultado();
                    if (respuesta==null){
                        showNoUserInfo();

                    }else{
                        Log.e("AppD", "MiTareaAccountLoginByMdp Response = " + respuesta.getResponse());

                        // A response of 0 renders the profile, saves the new session and account
                        // ID, and notifies the host. A negative response, such as -1, logs out
                        // through the host and opens RegisterEmailActivity. A positive non-zero
                        // value, such as 2, only shows placeholders.
                        if (respuesta.getResponse() == 0) {
                            showUserInfo(respuesta);

                            mUserAccountSession = respuesta.getAccountSession();
                            ApplicationPreferences.getInstance().saveUserAccountSession(mUserAccountSession);
                            ApplicationPreferences.getInstance().saveUserAccountID(respuesta.getAccountID());

                            mListener.onUserLogged();

                        } else if(respuesta.getResponse() < 0){
                            // Se interpreta como KO

                            mListener.onClickLogOut();

                            Intent registerIntent =  new Intent(getActivity(), RegisterEmailActivity.class);
                            startActivity(registerIntent);

                        } else {
                            showNoUserInfo();
                        }

                    }

                }else{
                    showNoUserInfo();
                }
            }
        }
    }


    /**
     * Checks the saved session with the server. If the session is rejected, getProfileData falls
     * back to the key-and-token login.
     */
    private class MiTareaAccountLoginBySession extends AsyncTask<String, Float, ResultWs> {

        public MiTareaAccountLoginBySession(){}

        @Override
        protected void onPreExecute() {
            if(mActivityRunning) { mLoadingDialog.show(); }
        }


        @Override
        protected ResultWs doInBackground(String... params) {


            String cadenaParametros = RestClient.formarCadenaWS(getActivity());

            return RestClient.CustomerAccountLoginBySession(getActivity(), "https://ws.service-backend.example/?method=CustomerAccountLogin" + cadenaParametros);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            if (mActivityRunning) {
                mLoadingDialog.dismiss();

                if (result.getErrorCode() == 0){
                    ResponseAccountLogin respuesta = (ResponseAccountLogin) result.getResultado();
                    // A null or non-zero response clears the session in both preferences and the
                    // field before getProfileData runs again. With the session empty, the retry
                    // can only take the MDP branch or do nothing, so it cannot loop back here.
                    if (respuesta==null || respuesta.getResponse()!=0){
                        // Sesión no válida: se borra y se reintenta el login con el MDP
                        ApplicationPreferences.getInstance().saveUserAccountSession("");
                        mUserAccountSession = "";
                        getProfileData();

                    }else{
                        showUserInfo(respuesta);

                        // The session returned by the server replaces the stored one, and the
                        // field is updated to match.
                        ApplicationPreferences.getInstance().saveUserAccountSession(respuesta.getAccountSession());
                        ApplicationPreferences.getInstance().saveUserAccountID(respuesta.getAccountID());
                        mUserAccountSession = respuesta.getAccountSession();

                        mListener.onUserLogged();
                    }

                }else{
                    // A transport error is handled the same way as a rejected session: clear it
                    // and fall back to the MDP login.
                    ApplicationPreferences.getInstance().saveUserAccountSession("");
                    mUserAccountSession = "";
                    getProfileData();
                }
            }
        }
    }

    /**
     * Listener for the recharge dialog; accepting it only closes it.
     */
    @Override
    public void onClickDialog(){
    }

    /**
     * Clase db
     * @return Obtenemos la clase de servicios que accede a la base de datos.
     */
    public DatabaseHelper getHelper() {
        // Needs the fragment to be attached, and the application object to be a BaseApplication,
        // for the cast to work.
        return ((BaseApplication) requireActivity().getApplication()).getHelper();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host does not implement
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
        // The flag is cleared before super.onPause, so any task finishing from this point is
        // ignored.
        this.mActivityRunning =false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the shared loading dialog so it does not outlive the fragment's view.
        if (mLoadingDialog != null) { mLoadingDialog.dismiss(); }
        super.onDestroyView();
    }

    @Override
    public void PaymentKO(ResultWs result, int code){}

    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber,
                          boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations,
                          ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime,
                          Date ticketTime, Ticket mTicket){}

    @Override
    public void RechargeKO(ResultWs result, int code){}

    @Override
    public void UpdateMdpOK(ResultWs result, int code){}

    @Override
    public void UpdateMdpKO(ResultWs result, int code){}

    @Override
    public void SubscriptionOK(ResultWs result, int code){}

    @Override
    public void SubscriptionKO(ResultWs result, int code){}

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
         /**
          * The parameter order matches the call in onClickEditarDatos, which fills accountPassword
          * with an empty string.
          */
         void onClickEditarDatosPerfil(String accountSession, String accountEmail, String accountPassword, String accountName, String accountSurname, String accountCIF, String accountAddress, String accountCity, String accountProvince, String accountPostalCode, String mUserAdvertising);
         void onClickRecharge();
         void onClickLogOut();
         void onUserLogged();
    }

    @Override
    public void onClickCancelInsurance() {
        // Dims the profile to half opacity while the cancellation request runs; each callback
        // restores full opacity.
        binding.consProfile.setAlpha(0.5f);

        DataRepository.getInstance().doCancelVehicleInsurance(0, new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic response) {
                // If the view was destroyed, it returns early. Otherwise it restores opacity and
                // reloads the profile, so the insurance rows reflect the server's new state.
                if (getView() == null) { return; }
                binding.consProfile.setAlpha(1.0f);

                getProfileData();
            }

            @Override
            public void onError(String error) {
                // On error, only the opacity is restored; no message is shown and the profile is
                // not reloaded.
                binding.consProfile.setAlpha(1.0f);
            }
        });


    }
}
