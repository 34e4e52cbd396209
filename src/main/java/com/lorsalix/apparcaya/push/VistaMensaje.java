package com.lorsalix.apparcaya.push;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.home.VistaDetalle;
import com.lorsalix.apparcaya.data.model.Image;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a pushed message. If the message names a place, OK then opens that place's detail.
 */
public class VistaMensaje extends BaseActivity {

	private MiTareaPois taskpoi;
	private ProgressDialog dialog;
	/**
	 * esperar stays true while the place download runs. finishpulsado records that OK was pressed,
	 * so the download's completion can finish the navigation.
	 */
	private boolean esperar = false;
	private boolean finishpulsado = false;
	private Poi poi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vista_mensaje);
		

		findViewById(R.id.notfaceptar).setOnClickListener(view -> {

			finishpulsado = true;

			// While the download runs, the screen stays open behind the progress dialog;
			// onPostExecute closes it later.
			if(!esperar) {
				finish();
				RestClient.isNotificationRunning = false;
			}else
			{
				dialog.show();
			}

			if(getPoi() != null && !esperar)
            {
                // While Splash is still in progress, the detail request is broadcast instead of
                // starting VistaDetalle directly.
                if(!RestClient.splashencurso) {
                    Intent intent = new Intent(VistaMensaje.this, VistaDetalle.class);



                    //Para la notificación que me ha llegado le mando también el lugar de donde
                    intent.putExtra("poi", getPoi().getId());

                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_IRDETALLE");

                    //Para la notificación que me ha llegado le mando también el lugar de donde
                    intent.putExtra("poi", getPoi().getId());

                    sendBroadcast(intent);
                }
            }
		});

		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.cargando_datos));
		dialog.setCancelable(false);
	}

	/**
	 * Queries the database on every call. On SQLException it starts one background download of
	 * places; taskpoi is never reset, so this happens at most once per activity. Returns the last
	 * place found, or null.
	 */
	public Poi getPoi() {
		if(getIntent().hasExtra("lugarID") && getIntent().getStringExtra("lugarID") != null && !getIntent().getStringExtra("lugarID").isEmpty()) {
			try {
				poi = getHelper().getPoiDao().queryForId(getIntent().getStringExtra("lugarID"));
			} catch (SQLException e) {
				if(taskpoi == null)
				{
					taskpoi = new MiTareaPois();
					taskpoi.execute();
				}
			}catch(IllegalStateException e){
				e.printStackTrace();
			}
		}
		return poi;
	}

	public void setPoi(Poi poi) {
		this.poi = poi;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the message screen as shown until OK closes it.
		RestClient.isNotificationRunning = true;
		Intent i = getIntent();
		((TextView) findViewById(R.id.textonotificacion)).setText(i.getStringExtra("mensaje"));
		((TextView) findViewById(R.id.titulonotificacion)).setText(i.getStringExtra("titulo"));
	}

	private class MiTareaPois  extends AsyncTask<String, Float, ResultWs>
	{

		@Override
		protected void onPreExecute() {
			esperar = true;
		}


		@Override
		protected ResultWs doInBackground(String... params) {

			return RestClient.listPois(VistaMensaje.this, false);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ResultWs result) {
			// Error code 0 means success. An empty list leaves the stored places untouched.
			if(result.getErrorCode() == 0)
			{
				final ArrayList<Poi> resultado = (ArrayList<Poi>) result.getResultado();

				//Compruebo que haya por lo menos una puesto de esos
				if(!resultado.isEmpty())

				{
					try {
						// olds is read before the delete so favourite flags survive the refresh.
						// The match relies on Poi.equals through contains and indexOf.
						getHelper().getPoiDao().callBatchTasks( () -> {
							//Esto es todo o nada
							//Guardo los puestos actuales antes de borrarlos
							List<Poi> olds = getHelper().getPoiDao().queryForAll();

							//Borro los campos auxiliares
							getHelper().getCampoAuxiliarDao().delete(getHelper().getCampoAuxiliarDao().queryForAll());
							getHelper().getPoiDao().delete(getHelper().getPoiDao().queryForAll());

							UpdateBuilder<Poi, String> updateBuilder = getHelper().getPoiDao().updateBuilder();
							updateBuilder.updateColumnValue("activo", false);
							updateBuilder.update();

							//Ahora añado todos los puestos
							for(Poi p : resultado)
							{
								//Para que no me pierda la información de Favoritos
								if(olds.contains(p) && olds.get(olds.indexOf(p)).isFavorito())
								{
									p.setFavorito(true);
								}
								getHelper().getPoiDao().createOrUpdate(p);

								for(Image i : p.getImagenes())
								{
									getHelper().getImageDao().createOrUpdate(i);
								}

								//Vamos ahora con los subpois, si lo tienen
								for(Poi subpoi : p.getSubpois())
								{
									// Subpois are stored in the same table as top-level places.
									getHelper().getPoiDao().createOrUpdate(subpoi);

									for(Image image : subpoi.getImagenes())
									{
										getHelper().getImageDao().createOrUpdate(image);
									}
								}
							}
							return null;
						});
					}catch(Exception e){
						// A failed batch is only logged. esperar is still cleared below, so a
						// pending OK still goes ahead with whatever is in the database.
						e.printStackTrace();
					}//Fin de transacción

					esperar = false;

					// OK was pressed during the download, so repeat the navigation the click
					// handler skipped, then close.
					if(finishpulsado)
					{
						if(getPoi() != null)
						{
							if(!RestClient.splashencurso) {
								Intent intent = new Intent(VistaMensaje.this, VistaDetalle.class);
								//Para la notificación que me ha llegado le mando también el lugar de donde
								intent.putExtra("poi", getPoi().getId());
								startActivity(intent);
							}else {
								Intent intent = new Intent();
								intent.setAction("BROADCAST_IRDETALLE");
								//Para la notificación que me ha llegado le mando también el lugar de donde
								intent.putExtra("poi", getPoi().getId());
								sendBroadcast(intent);
							}
						}

						dialog.dismiss();
						finish();
						RestClient.isNotificationRunning = false;
					}
				}
			}
			//Si hay error o la lista está vacía, solo cierro si se pulsó OK
			if(esperar)
			{
				esperar = false;
				if(finishpulsado)
				{
					dialog.dismiss();
					finish();
					RestClient.isNotificationRunning = false;
				}
			}

		}

	}
}
