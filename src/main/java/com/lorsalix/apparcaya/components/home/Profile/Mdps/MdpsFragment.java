/*
 * Shows the MDPUsuario records whose "label" column is false as a swipeable list, once the local
 * MDPServer table has content. onCreateView checks that table. If it is empty, or if counting it
 * fails, the view starts MiTareaListMDP, which fetches the list from a web service, replaces the
 * table's rows in one batch and then calls Iniciar; otherwise Iniciar runs at once. Iniciar
 * creates itemData and the adapter, wires the swipe and add-button listeners and fills the rows,
 * and RefreshView later rebuilds the same rows in place on each resume. mActivityRunning, set in
 * onResume and onPause, decides whether the task may touch dialogs and the UI, or must park its
 * result in mPendingResult.
 */
package com.lorsalix.apparcaya.components.home.Profile.Mdps;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.ItemAdapter;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.ItemRow;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.databinding.FragmentMdpsBinding;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * The host context must implement OnFragmentInteractionListener, because onAttach casts it and
 * would throw ClassCastException otherwise.
 */
public class MdpsFragment extends Fragment implements View.OnClickListener, ItemAdapter.InteractionListener {
    /**
     * True only between onResume and onPause; MiTareaListMDP reads it before showing or dismissing
     * the loading dialog and before changing the UI.
     */
    private boolean mActivityRunning = false;
    private OnFragmentInteractionListener mListener;
    private Context mContext;
    private ItemAdapter adapter;
    /**
     * Shared with the adapter: it is cleared and refilled in place rather than replaced, so
     * notifyDataSetChanged is enough to redraw the list.
     */
    private List<ItemRow> itemData;
    private FragmentMdpsBinding binding;

    private LoadingDialog mLoadingDialog;
    /**
     * Holds a web result that arrived while paused; onResume takes it and clears it.
     */
    private ResultWs mPendingResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMdpsBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();

        // Created before the task is started, because onPreExecute may show it straight away.
        mLoadingDialog = new LoadingDialog(requireActivity(), getResources().getString(R.string.cargando_datos), "");
        try {
            // A count of zero means the table was never loaded, so it is downloaded first;
            // otherwise the list is built from local data.
            if (getHelper().getMDPServerDao().countOf() <= 0) {
                new MiTareaListMDP().execute("");
            }
            else {
                Iniciar();
            }
        } catch (SQLException throwables) {
            // A failed count is treated like an empty table and triggers a new download.
            new MiTareaListMDP().execute("");
        } catch (IllegalStateException e) {
            // requireActivity throws this when the fragment is not attached; the view is then
            // returned without the list set up.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void RefreshView() {
        // Does nothing until Iniciar has created the adapter and the list.
        if(adapter != null && itemData != null) {
            itemData.clear();
            try {
                List<MDPUsuario> list = getHelper().getMDPUsuarioDao().queryForEq("label", false);
                // With no records, the empty message replaces the list.
                if (list.size() < 1)
                {
                    binding.tvNoVehicles.setVisibility(View.VISIBLE);
                    binding.swipeListview.setVisibility(View.GONE);
                }
                else
                {
                    binding.tvNoVehicles.setVisibility(View.GONE);
                    binding.swipeListview.setVisibility(View.VISIBLE);
                    for (MDPUsuario item : list) {
                        // Records without a linked MDP get no row. For the others, the last
                        // ItemRow flag is false when getInterno() is 0 and true for any other
                        // value.
                        if (item != null && item.getMdp() != null) {
                            if (item.getMdp().getInterno() == 0)
                            {
                                itemData.add(new ItemRow(item.get_id(), item.getNombre(), item.getMdp().getfName(), 1, false));
                            }
                            else
                            {
                                itemData.add(new ItemRow(item.get_id(), item.getNombre(), item.getMdp().getfName(),1, true));
                            }
                        } else {
                            // Only a single-record list falls back to the empty message; with two
                            // records where one has no MDP, the list stays visible with one row.
                            if (list.size() == 1) {
                                binding.tvNoVehicles.setVisibility(View.VISIBLE);
                                binding.swipeListview.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }

            // Swiped-open rows are closed before the rebuilt data is shown, so no row stays open
            // over an item that may have changed.
            binding.swipeListview.closeOpenedItems();
            adapter.notifyDataSetChanged();

        }
    }

    public void Iniciar()
    {
        try {
            // With no records the email registration screen is started, but the list below is
            // still set up.
            if(getHelper().getMDPUsuarioDao().queryForEq("label", false).size() <= 0)
            {
                Intent intent = new Intent();
                intent.setClass(requireActivity(), RegisterEmailActivity.class);
                startActivity(intent);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A new list and adapter are made on every call, so running Iniciar again after a download
        // replaces the previous adapter.
        itemData = new ArrayList<>();
        adapter = new ItemAdapter(getActivity(), R.layout.custom_row, itemData, this);

        // A tap on a row's front opens it and a tap on its back closes it; the other callbacks
        // only log or do nothing.
        binding.swipeListview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                Funciones.log("", "closed"+position);
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                Funciones.log("", "startopen"+position);
            }

            @Override
            public void onStartClose(int position, boolean right) {
                Funciones.log("", "starclose"+position);
            }

            @Override
            public void onClickFrontView(int position) {
                binding.swipeListview.openAnimate(position); //when you touch front view it will open
            }

            @Override
            public void onClickBackView(int position) {
                binding.swipeListview.closeAnimate(position);//when you touch back view it will close
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {

            }

        });

        binding.swipeListview.setAdapter(adapter);

        binding.anadirMdp.setOnClickListener((View view) -> {
            IrADetalle(-1);
        });

        try {
            // Same row rules as RefreshView, but without switching the empty-state views.
            List<MDPUsuario> list = getHelper().getMDPUsuarioDao().queryForEq("label", false);
            for (MDPUsuario item : list) {
                if (item != null) {
                    if (item.getMdp() != null) {
                        if (item.getMdp().getInterno() == 0)
                        {
                            itemData.add(new ItemRow(item.get_id(), item.getNombre(), item.getMdp().getfName(), 1, false));
                        }
                        else
                        {
                            itemData.add(new ItemRow(item.get_id(), item.getNombre(), item.getMdp().getfName(),1, true));
                        }
                    }
                }
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
    }

    public void IrADetalle(int MDPId)
    {
        // Both extras are set to true for the card registration screen.
        Intent i = new Intent(getActivity(), RegisterCreditCardActivity.class);
        i.putExtra("from_login", true);
        i.putExtra("just_close", true);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {

        // Maps the clicked view to its list position and opens that row, the same as a front-view
        // tap.
        int item = binding.swipeListview.getPositionForView(view);

        binding.swipeListview.openAnimate(item); //when you touch front view it will open

    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityRunning = true;
        // The field is cleared before the stored result is handled, so it cannot be handled twice.
        // mActivityRunning is already true here, so onPostExecute takes its normal path. The new
        // task object only supplies the handler; nothing runs in the background.
        if (mPendingResult != null) {
            ResultWs pending = mPendingResult;
            mPendingResult = null;
            new MiTareaListMDP().onPostExecute(pending);
        }
        // Runs on every resume, so records added in activities started from here show up on
        // return.
        RefreshView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the context for later use; the cast enforces the listener contract.
        mListener = (OnFragmentInteractionListener) context;
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not hold it after detaching.
        mListener = null;
    }

    public void onPause() {
        mActivityRunning = false;
        super.onPause();
    }

    private class MiTareaListMDP extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
            // While paused, no dialog is shown for this download.
            if (mActivityRunning) {
                mLoadingDialog.show();
            }
        }

        @Override
        protected ResultWs doInBackground(String... strings) {
            // Runs on a worker thread; the query suffix comes from the activity.
            String cadenaWS = RestClient.formarCadenaWS(getActivity());
            return RestClient.ListMDP(getActivity(), "https://ws.mdp-service.example/?method=Service_ListMdP" + cadenaWS);
        }

        @Override
        protected void onPostExecute(final ResultWs r) {
            // A result that arrives while the fragment is paused is held and handled in onResume.
            if (!mActivityRunning) {
                mPendingResult = r;
            }
            // Handled right away only while running; a result parked above is replayed through
            // this same method from onResume.
            if (mActivityRunning) {
                mLoadingDialog.dismiss();
                if (r.getErrorCode()  == 0) {
                    // The result is cast to a list of MDPServer.
                    final List<MDPServer> list = (List<MDPServer>)r.getResultado();
                    if (list != null && !list.isEmpty()) {
                        try {
                            // All existing rows are deleted and the downloaded ones inserted in a
                            // single batch, so the table ends up matching the server list.
                            getHelper().getMDPServerDao().callBatchTasks(new Callable<Void>() {
                                public Void call() throws Exception {
                                    List<MDPServer> deleteList = getHelper().getMDPServerDao().queryForAll();
                                    getHelper().getMDPServerDao().delete(deleteList);
                                    for (MDPServer item : list) {
                                        getHelper().getMDPServerDao().create(item);
                                    }
                                    return null;
                                }
                            });

                        } catch (Exception e) {
                            // A failed batch is only logged; Iniciar still runs with whatever the
                            // table now holds.
                            e.printStackTrace();
                        }
                        Iniciar();
                    } else {
                        // An error code of 0 with a null or empty list is still shown as an error,
                        // using the result's error string.
                        NotificationDialog nd = new NotificationDialog(Objects.requireNonNull(requireActivity()),
                                "Error",
                                r.getErrorString());
                        nd.show();
                    }

                } else {
                    // Any error code other than 0 shows the error string from the web service.
                    new NotificationDialog(Objects.requireNonNull(requireActivity()), "Error", r.getErrorString()).show();
                }
            }
        }
    }

    /**
     * The attached context must implement this.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    /**
     * Reaches the application's database helper through the activity; requireActivity throws
     * IllegalStateException when detached, which is why several callers catch that exception.
     */
    public DatabaseHelper getHelper() { return ((BaseApplication) Objects.requireNonNull(requireActivity()).getApplication()).getHelper();}
}
