/*
 * Lists the user's stored payment methods in a swipe list and keeps a local copy of the server's
 * method catalogue. On create, an empty or unreadable catalogue table triggers MiTareaListMDP,
 * which downloads the catalogue, replaces the table and then calls Iniciar; otherwise Iniciar runs
 * at once. Iniciar sets the layout, wires the swipe list and the add button, and loads rows from
 * the user's methods. RefreshView rebuilds those same rows on each resume once Iniciar has created
 * the list and adapter. The progress dialog field is shared between onCreate and the task.
 */
package com.lorsalix.apparcaya.components.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.model.ItemRow;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class VistaMDPs extends ActionBarActivity implements View.OnClickListener, ItemAdapter.InteractionListener{
	float height, width;
	float density;
	SwipeListView swipelistview;
	List<ItemRow> itemData;
	ItemAdapter adapter;
	boolean scroll = false;
	private Activity context;
	private ProgressDialog dialog;

	final Vector<LinearLayout> listHerramientas = new Vector<LinearLayout>();
	int ultimoEvento = -1;	
	boolean abierto = false;
	private boolean result = false;
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
		dialog = new ProgressDialog(this);
   	 	dialog.setMessage(getResources().getString(R.string.cargando_datos));
   	 	dialog.setCancelable(false);
		try{
			// A count of zero means no catalogue is cached yet, so it is fetched first; a
			// SQLException also falls back to fetching.
			if(getHelper().getMDPServerDao().countOf() <= 0){
				new MiTareaListMDP().execute("");
			}else{
				Iniciar();
			}
		}catch (SQLException e){
			new MiTareaListMDP().execute("");

		}
		catch (IllegalStateException e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RefreshView();
    }

	@Override
	public void RefreshView(){
		// Before Iniciar has run, adapter and itemData are null and the refresh does nothing; this
		// covers the first onResume while the catalogue is still downloading.
		if((adapter!= null) && (itemData!=null)){
			itemData.clear();
			try{
				// Only user methods whose label column is false are listed, and a row with a null
				// method entry is skipped.
				for (MDPUsuario mdpusuario : getHelper().getMDPUsuarioDao().queryForEq("label", false)) {
					if (mdpusuario != null && mdpusuario.getMdp()!= null) {
						// The last ItemRow argument is true when the catalogue entry's interno
						// value is non-zero and false when it is zero; the fourth argument is
						// always 1.
						if (mdpusuario.getMdp().getInterno() == 0)
							itemData.add(new ItemRow(mdpusuario.get_id(), mdpusuario.getNombre(), mdpusuario.getMdp().getfName(), 1, false));
						else
							itemData.add(new ItemRow(mdpusuario.get_id(), mdpusuario.getNombre(), mdpusuario.getMdp().getfName(), 1, true));
					}		
				}
			}
			catch (SQLException e){
				e.printStackTrace();
			}
			catch (IllegalStateException e){
				e.printStackTrace();
			}
			// Closes any row left swiped open before the adapter is told that the data changed.
			swipelistview.closeOpenedItems();
	        adapter.notifyDataSetChanged();
		}
	}
	
	public void Iniciar() { 
		setView(R.layout.activity_vista_mdps);
		try{
			// With no listed methods the user is sent to email registration, but the setup below
			// still continues, so the list is built anyway.
			if(getHelper().getMDPUsuarioDao().queryForEq("label", false).size() <= 0){
				Intent intent = new Intent();
				intent.setClass(VistaMDPs.this, RegisterEmailActivity.class);
				startActivity(intent);
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
		swipelistview = findViewById(R.id.example_swipe_lv_list);
		// Each call creates a new list and adapter, so a second Iniciar after the download starts
		// again from an empty list.
		itemData = new ArrayList<>();
		adapter = new ItemAdapter(VistaMDPs.this, R.layout.custom_row, itemData, this);
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClosed(int position, boolean fromRight) {
				Funciones.log("", "closed" + position);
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
				// Tapping the front of a row swipes it open to show its back view; tapping the
				// back view closes it again.
				swipelistview.openAnimate(position); //when you touch front view it will open
			}

			@Override
			public void onClickBackView(int position) {
				Funciones.log("swipe", String.format("onClickBackView %d", position));
				swipelistview.closeAnimate(position);//when you touch back view it will close
			}
			
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				
			}

			@Override
			public void onOpened(int position, boolean toRight) {				
			}

			@Override
			public void onMove(int position, float x) {				
			}

			@Override
			public void onListChanged() {				
			}
		});
					
		swipelistview.setAdapter(adapter);
		RelativeLayout anadir_mdps = findViewById(R.id.anadirMdp);
		anadir_mdps.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				// The add button always opens card registration with from_login set to true.
				IrADetalle(-1);				
			}
		});
		
		density = getResources().getDisplayMetrics().density;
		try{
			for (MDPUsuario mdpusuario : getHelper().getMDPUsuarioDao().queryForEq("label", false)) {
				if (mdpusuario != null && mdpusuario.getMdp()!= null) {
					if (mdpusuario.getMdp().getInterno() == 0)
						itemData.add(new ItemRow(mdpusuario.get_id(), mdpusuario.getNombre(), mdpusuario.getMdp().getfName(), 1, false));
					else
						itemData.add(new ItemRow(mdpusuario.get_id(), mdpusuario.getNombre(), mdpusuario.getMdp().getfName(), 1, true));
				}
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
		catch (IllegalStateException e){
			e.printStackTrace();
		}
        adapter.notifyDataSetChanged();
    }

	public void IrADetalle(int i){
        Intent intent = new Intent(VistaMDPs.this, RegisterCreditCardActivity.class);
        intent.putExtra("from_login", true);
        startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Acts as the click listener for row views and opens the row that contains the tapped
		// view.
		int position = swipelistview.getPositionForView(v);
		swipelistview.openAnimate(position);
	}
	
	private class MiTareaListMDP extends AsyncTask<String, Float, ResultWs> {

		@Override
		protected void onPreExecute() {
			dialog.show();
		}			
		 
		@Override
		protected ResultWs doInBackground(String... params) {
			String parametrosWS = RestClient.formarCadenaWS(VistaMDPs.this);			
			return (RestClient.ListMDP(VistaMDPs.this, "https://ws.service.example/?method=Service_ListMdP"+parametrosWS));
		}
		
		@Override
        protected void onPostExecute(ResultWs result) {
        	try {
        		// Dismissed before the result is checked, so the dialog closes on every outcome;
        		// an IllegalArgumentException from dismiss is only logged.
        		dialog.dismiss();
        	} catch (IllegalArgumentException e) {
        		e.printStackTrace();
        	}
			if (isActivityRunning() && result.getErrorCode() == 0) {
				List resultado = (List) result.getResultado();

				if (resultado != null && !resultado.isEmpty()) {

					try {
						// Delete-all followed by create-each runs as one ORMLite batch, so the
						// cached catalogue is replaced wholesale by the server list; any exception
						// is logged and Iniciar still runs.
						getHelper().getMDPServerDao().callBatchTasks(new Callable<Void>() {
							public Void call() throws Exception {
								getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());

								for (MDPServer mdpServer : (List<MDPServer>) resultado) {
									getHelper().getMDPServerDao().create(mdpServer);
								}
								return null;
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}
					Iniciar();
				}else{
					// A successful call that returns a null or empty list is reported through
					// LanzarError with code 500 and the result's error string.
					Funciones.LanzarError(VistaMDPs.this, result.getErrorString(), 500, null);
				}
			} else if (isActivityRunning()) {
				// Any non-zero error code is passed through as it is; if the activity is no longer
				// running, nothing is shown.
				Funciones.LanzarError(VistaMDPs.this, result.getErrorString(), result.getErrorCode(), null);
			}
       }
	}
}
