/*
 * Shows the user's payment history in a list filled from a web service call. onCreate sets the
 * layout, prepares a non-cancelable progress dialog and an empty adapter, then starts MiTarea.
 * MiTarea shows the dialog, fetches in the background and, back on the UI thread, dismisses the
 * dialog and either fills the adapter or shows a message.
 */
package com.lorsalix.apparcaya.components.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.HistoricoAdapter;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.data.model.Historico;
import com.lorsalix.apparcaya.data.response.HistoricoResponse;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.ArrayList;
import java.util.List;

public class VistaHistorico extends ActionBarActivity {
	ProgressDialog dialog;
	
	private ListView lstHistorico;
	
	boolean abierto = false;	
	private Context context;	
		
	private HistoricoAdapter adaptador;
	List<Historico> listaHistorico;
	ArrayList<View> elementosLista;
	private String params = "";
	AlertDialog builder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setView(R.layout.historico);

		getIntent().getExtras();
				
		dialog = new ProgressDialog(this);
   	 	dialog.setMessage(getResources().getString(R.string.cargando_datos));
   	 	dialog.setCancelable(false);

		// Starts empty; rows only arrive through onPostExecute, which clears the adapter before
		// adding.
		adaptador = new HistoricoAdapter(this, new ArrayList<>());
		
		lstHistorico = findViewById(R.id.LstHistorico);
		lstHistorico.setAdapter(adaptador);
									
		MiTarea tarea = new MiTarea();
        tarea.execute("");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private class MiTarea extends AsyncTask<String, Float, ResultWs> {

		@Override
		protected void onPreExecute() {
			dialog.show();
		}			
		 
		@Override
		protected ResultWs doInBackground(String... params) {
			String parametrosWS = RestClient.formarCadenaWS(VistaHistorico.this);
			// The query string is the shared session parameters from formarCadenaWS followed by
			// the params field.
			return (RestClient.GetHistorico(VistaHistorico.this, "https://ws.service.example/?method=Service_ListTransactions"+parametrosWS+VistaHistorico.this.params));
		}
               
		@Override
		protected void onPostExecute(ResultWs result) {
			// Success needs a running activity and error code 0; every other case, including an
			// activity that is no longer running, falls to the else branch.
			if ((isActivityRunning()) && result.getErrorCode() == 0) {
				HistoricoResponse resultado = (HistoricoResponse) result.getResultado();

                try {
                	// A failure to dismiss is only logged, and the list is still filled.
                	if(dialog!= null && dialog.isShowing())
						dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

				adaptador.clear();
				// A null response or null list is reported as no payments; an empty list leaves
				// the adapter empty and shows the same message.
				if (resultado != null && resultado.getLista() != null) {
					for (Historico historico : resultado.getLista()) {
						adaptador.add(historico);
					}
					if (resultado.getLista().isEmpty())
						showMensaje(VistaHistorico.this, "No hay pagos registrados", 0);
					adaptador.notifyDataSetChanged();
					// Codes 99 and 999 on the response still show the rows, but they add a modal
					// alert carrying the response's message.
					if (resultado.getErrorCode() == 99 || resultado.getErrorCode() == 999) {
						AlertDialog.Builder builder = new AlertDialog.Builder(VistaHistorico.this);
						builder.setTitle("Atención");
						builder.setMessage(resultado.getErrorString());
						builder.setCancelable(false);

						builder.setPositiveButton("Aceptar",
								(DialogInterface.OnClickListener) (dialog, id) -> {
									// dialog here is the alert's own interface, not the progress
									// dialog field.
									dialog.cancel();
								});

						AlertDialog alert = builder.create();
						alert.show();
					}
				} else {
					showMensaje(VistaHistorico.this, "No hay pagos registrados", 0);
				}
			}else{
				try {
					if(dialog!= null && dialog.isShowing())
						dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showMensaje(VistaHistorico.this, result.getErrorString(), 0);
			}
        }
    }
}
