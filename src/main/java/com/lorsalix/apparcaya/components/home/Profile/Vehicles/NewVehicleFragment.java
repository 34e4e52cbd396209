/*
 * Shows a form that creates, edits or deletes one vehicle and sends the change to the server
 * through DataRepository. The constructor takes a vehicle, or null for a new one, and stores the
 * mode in the fragment arguments so onCreate can restore it. Taps on the favourite and colour
 * icons write into the shared mVehicle, and refreshInfoVehicle redraws the icons from it. Accept
 * runs validateFields, then checkPlateRegex, then onClickContinue, which leads to createVehicle or
 * updateVehicle. Delete goes through a confirmation dialog to onClickDelete. Every request dims
 * the buttons and shows a loading dialog until it returns, and on success the host's
 * onRefreshVehicles is called.
 */
package com.lorsalix.apparcaya.components.home.Profile.Vehicles;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.VehiclesAdapter;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.databinding.FragmentNewVehicleBinding;
import com.lorsalix.apparcaya.dialogs.DeletePlateDialog;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.WarningPlateRegexDialog;
import com.lorsalix.apparcaya.utils.LicensePlateInputFilter;
import com.lorsalix.apparcaya.ws.RequestCallback;

import java.util.ArrayList;
import java.util.Objects;

public class NewVehicleFragment extends Fragment implements View.OnClickListener, VehiclesAdapter.VehiclesAdapterListener, DeletePlateDialog.OnDialogInteractionListener, WarningPlateRegexDialog.OnDialogInteractionListener {
    /**
     * Static, so every instance shares one vehicle; the constructor overwrites it, and name,
     * plate, colour and favourite are written into this object before it is sent.
     */
    private static Vehicle mVehicle;
    private boolean mActivityRunning = false;
    /**
     * Chooses between createVehicle and updateVehicle in onClickContinue and hides the remove
     * button in create mode.
     */
    private boolean mIsNewVehicle = false;

    /**
     * Set in onCreateView and used by every UI method, including the request callbacks.
     */
    private FragmentNewVehicleBinding binding;

    //region OnFragmentInteractionListener MUST BE IMPLEMENTED IN THE ACTIVITY
    private OnFragmentInteractionListener mListener;

    /**
     * The host receives this call after a successful create, update or delete; onAttach casts the
     * context to it.
     */
    public interface OnFragmentInteractionListener {
        void onRefreshVehicles();
    }
    //endregion

    public NewVehicleFragment(Vehicle selectedVehicle) {
        // A null vehicle selects create mode; any other vehicle is edited in place.
        mVehicle = selectedVehicle;
        if (selectedVehicle == null) {
            mIsNewVehicle = true;
        }
        // The arguments outlive the instance: a fragment the system recreates gets them back.
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_new_vehicle", mIsNewVehicle);
        setArguments(arguments);
    }

    /**
     * Used by the system to recreate the fragment; onCreate takes the mode back from the
     * arguments.
     */
    public NewVehicleFragment() {
        // Required empty public constructor
    }

    /**
     * After the no-argument constructor has run, the mode can only come from the arguments, and
     * with no arguments it stays false, which is edit mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsNewVehicle = getArguments().getBoolean("is_new_vehicle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentNewVehicleBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();

        initInfoVehicle();

        // Created after initInfoVehicle but before any click can reach showLoadingDialog, because
        // listeners only fire once the view is on screen.
        mLoadingDialog = new LoadingDialog(Objects.requireNonNull(requireActivity()), "", "");

        return view;
    }

    private void initInfoVehicle() {
        binding.relRemove.setOnClickListener(this);
        binding.relCancel.setOnClickListener(this);
        binding.relAccept.setOnClickListener(this);
        binding.ivFav.setOnClickListener(this);
        binding.ivCarBlack.setOnClickListener(this);
        binding.ivCarBlue.setOnClickListener(this);
        binding.ivCarRed.setOnClickListener(this);
        binding.ivCarGrey.setOnClickListener(this);
        binding.ivCarYellow.setOnClickListener(this);
        binding.ivCarWhite.setOnClickListener(this);
        binding.ivCarOrange.setOnClickListener(this);
        binding.ivCarGreen.setOnClickListener(this);

        // The static vehicle outlives a recreated create form, which must still show as one.
        if (mVehicle != null && !mIsNewVehicle) {
            binding.etVName.setText(mVehicle.getName());
            binding.etVMatricula.setText(mVehicle.getNumber());
            binding.tvAccept.setText("GUARDAR");
        } else {
            // Replaces the shared vehicle with a fresh one, so a create form never starts with a
            // vehicle edited earlier.
            mVehicle = new Vehicle(false, "000000");

            // Create mode has nothing to delete, so the remove button is hidden.
            binding.relRemove.setVisibility(View.GONE);
            binding.tvAccept.setText("CREAR");
        }

        // The plate field applies LicensePlateInputFilter first and then a 20-character cap.
        InputFilter[] licenseFilter = new InputFilter[2];
        licenseFilter[0] = new LicensePlateInputFilter();
        licenseFilter[1] = new InputFilter.LengthFilter(20);
        binding.etVMatricula.setFilters(licenseFilter);

        refreshInfoVehicle();
    }

    /**
     * Clears all eight colour icon backgrounds and then outlines the one whose code equals the
     * vehicle colour. For example, after a tap on the red icon the colour is "C0293A", so only the
     * red icon gets the outline.
     */
    private void refreshInfoVehicle() {
        if (mVehicle.isFavorite()) {
            binding.ivFav.setImageResource(R.drawable.favoritos_hover);
        } else {
            binding.ivFav.setImageResource(R.drawable.favorito);
        }

        binding.ivCarBlack.setBackgroundDrawable(null);
        binding.ivCarBlue.setBackgroundDrawable(null);
        binding.ivCarRed.setBackgroundDrawable(null);
        binding.ivCarGrey.setBackgroundDrawable(null);
        binding.ivCarYellow.setBackgroundDrawable(null);
        binding.ivCarWhite.setBackgroundDrawable(null);
        binding.ivCarOrange.setBackgroundDrawable(null);
        binding.ivCarGreen.setBackgroundDrawable(null);

        // A colour code matching no case outlines the black icon; the colour must not be null,
        // because a string switch on null throws.
        switch (mVehicle.getColor()) {
            case "C0293A":
                binding.ivCarRed.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "858585":
                binding.ivCarGrey.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "F3Da24":
                binding.ivCarYellow.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "FFFFFF":
                binding.ivCarWhite.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "000000":
                binding.ivCarBlack.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "3A5A9F":
                binding.ivCarBlue.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "5D9D5C":
                binding.ivCarGreen.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            case "C8792F":
                binding.ivCarOrange.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
            default:
                binding.ivCarBlack.setBackgroundResource(R.drawable.btn_round_line_secondary);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityRunning = true;
    }

    /**
     * Checks the name first, so only the first empty field shows an error. A field holding only
     * spaces is not empty and passes.
     */
    private boolean validateFields() {
        if (binding.etVName.getText().toString().isEmpty()) {
            binding.etVName.setError("El nombre del vehículo es obligatorio");
            return false;
        } else if (binding.etVMatricula.getText().toString().isEmpty()) {
            binding.etVMatricula.setError("Matrícula incorrecta");
            return false;
        }

        return true;
    }

    /**
     * Spaces are removed before matching, and String.matches must match the whole string. For
     * example, "1234 ABC" is tested as "1234ABC". On a mismatch the warning dialog gets this
     * fragment as its listener, and onClickContinue is that listener's method.
     */
    private void checkPlateRegex() {
        String plate = binding.etVMatricula.getText().toString().replace(" ", "");
        String plateRegex = ApplicationPreferences.getInstance().getCarPlateRegex();

        if (!plate.matches(plateRegex)) {
            new WarningPlateRegexDialog(requireContext(), this).show();
        } else {
            onClickContinue();
        }
    }

    /**
     * Reached straight from checkPlateRegex or through WarningPlateRegexDialog.
     */
    @Override
    public void onClickContinue() {
        if (mIsNewVehicle) {
            createVehicle();
        } else {
            updateVehicle();
        }
    }

    private void createVehicle() {
        DataRepository dataRepository = DataRepository.getInstance();

        ArrayList<Vehicle> vehicles = ApplicationPreferences.getInstance().getVehicles();
        // When the cached list is null or empty, the first vehicle created is marked favourite.
        if (vehicles == null || vehicles.size() == 0) {
            mVehicle.setFavorite(true);
        }
        mVehicle.setName(binding.etVName.getText().toString());
        // The plate is stored without spaces, the same form that checkPlateRegex tested.
        mVehicle.setNumber(binding.etVMatricula.getText().toString().replace(" ", ""));

        showLoadingDialog();

        dataRepository.doCreateVehicle(mVehicle, new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic object) {
                Log.e("", "");

                // The buttons are re-enabled and the dialog dismissed before the isAdded check, so
                // they reset even when the form has been left.
                hideLoadingDialog();
                // A form left while the request ran has no host to tell.
                if (!isAdded()) return;

                // In NewVehicleActivity this call fetches the list again and closes the screen.
                mListener.onRefreshVehicles();
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                if (!isAdded()) return;

                new NotificationDialog(requireContext(), null, "", error, "Aceptar").show();
            }
        });
    }

    /**
     * Created in onCreateView and dismissed in onDestroyView; every request callback dismisses it
     * through hideLoadingDialog.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Disables and dims remove, cancel and accept, so no second request can start until
     * hideLoadingDialog runs in that request's callback.
     */
    private void showLoadingDialog() {
        binding.relRemove.setEnabled(false);
        binding.relCancel.setEnabled(false);
        binding.relAccept.setEnabled(false);

        binding.relRemove.setAlpha(0.5f);
        binding.relCancel.setAlpha(0.5f);
        binding.relAccept.setAlpha(0.5f);

        mLoadingDialog.show();
    }

    private void hideLoadingDialog() {
        binding.relRemove.setEnabled(true);
        binding.relCancel.setEnabled(true);
        binding.relAccept.setEnabled(true);

        binding.relRemove.setAlpha(1.0f);
        binding.relCancel.setAlpha(1.0f);
        binding.relAccept.setAlpha(1.0f);

        mLoadingDialog.dismiss();
    }

    /**
     * Only opens the confirmation dialog; the request starts when the dialog calls onClickDelete.
     */
    private void deleteVehicle() {
        new DeletePlateDialog(requireContext(), this).show();
    }

    /**
     * Only reachable in edit mode, since the remove button is hidden in create mode, so mVehicle
     * here is the vehicle passed to the constructor.
     */
    @Override
    public void onClickDelete() {
        DataRepository dataRepository = DataRepository.getInstance();

        showLoadingDialog();

        dataRepository.doDeleteVehicle(mVehicle.getId(), new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic object) {
                Log.e("", "");
                hideLoadingDialog();
                if (!isAdded()) return;

                mListener.onRefreshVehicles();
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                if (!isAdded()) return;

                new NotificationDialog(requireContext(), null, "", error, "Aceptar").show();
            }
        });
    }

    private void updateVehicle() {
        DataRepository dataRepository = DataRepository.getInstance();

        mVehicle.setName(binding.etVName.getText().toString());
        // Unlike createVehicle, the plate text is sent exactly as typed.
        mVehicle.setNumber(binding.etVMatricula.getText().toString());

        showLoadingDialog();

        dataRepository.doUpdateVehicle(mVehicle, new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic object) {
                hideLoadingDialog();
                if (!isAdded()) return;

                mListener.onRefreshVehicles();
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                if (!isAdded()) return;

                new NotificationDialog(requireContext(), null, "", error, "Aceptar").show();
            }
        });
    }

    /**
     * The favourite and colour taps change only the local mVehicle; nothing goes to the server
     * until accept passes validation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFav:
                mVehicle.setFavorite(!mVehicle.isFavorite());
                refreshInfoVehicle();
                break;
            case R.id.relRemove:
                deleteVehicle();
                break;
            case R.id.relCancel:
                // Goes through the activity's back handling, which in NewVehicleActivity sends the
                // broadcast and finishes.
                requireActivity().onBackPressed();
                break;
            case R.id.relAccept:
                // The plate pattern is checked only after both fields are non-empty.
                if (validateFields()) {
                    checkPlateRegex();
                }
                break;
            case R.id.ivCarBlack:
                mVehicle.setColor("000000");
                refreshInfoVehicle();
                break;
            case R.id.ivCarBlue:
                mVehicle.setColor("3A5A9F");
                refreshInfoVehicle();
                break;
            case R.id.ivCarRed:
                mVehicle.setColor("C0293A");
                refreshInfoVehicle();
                break;
            case R.id.ivCarGrey:
                mVehicle.setColor("858585");
                refreshInfoVehicle();
                break;
            case R.id.ivCarYellow:
                mVehicle.setColor("F3Da24");
                refreshInfoVehicle();
                break;
            case R.id.ivCarWhite:
                mVehicle.setColor("FFFFFF");
                refreshInfoVehicle();
                break;
            case R.id.ivCarOrange:
                mVehicle.setColor("C8792F");
                refreshInfoVehicle();
                break;
            case R.id.ivCarGreen:
                mVehicle.setColor("5D9D5C");
                refreshInfoVehicle();
                break;
        }
    }

    @Override
    public void onClickVehicle(Vehicle vehicle) {
    }

    /**
     * Throws ClassCastException when the host does not implement OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; request callbacks check isAdded before they call the listener.
        mListener = null;
    }

    @Override
    public void onPause() {
        mActivityRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A request still running then finds the dialog already gone.
        mLoadingDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onClickFav(Vehicle vehicle) {

    }
}
