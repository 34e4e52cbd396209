/*
 * Collects a parking zone (Poi), a service, a vehicle and a payment method (MDPUsuario), gets a
 * price quotation from the server, has it confirmed, then pays and stores the resulting ticket
 * with an optional notification and alarms. Each selection is resolved lazily by its getter from
 * intent extras, the local ORMLite database or ApplicationPreferences, and setters cascade: a new
 * Poi selects its first linked service, and a new service selects its first matching payment
 * method. The form stays behind a progress bar until RestClient reports both the service and route
 * lists loaded. Request codes route the chain quotation → confirmation → payment → receipt back
 * through onActivityResult.
 */
package com.lorsalix.apparcaya.components.home.Park;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.home.AlarmReciverZA;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.NewVehicleActivity;
import com.lorsalix.apparcaya.components.home.SearchSpinner;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaReciboPago;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.dialogs.SelectVehicleDialog;
import com.lorsalix.apparcaya.push.NotificacionInsertarService;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Payment screen that also acts as the vehicle dialog's callback, so onVehicleSelected updates the
 * chosen vehicle.
 */
public class PagoParking extends ActionBarActivity implements SelectVehicleDialog.OnDialogInterface {

	/**
	 * Request codes passed to startActivityForResult; each must be distinct so onActivityResult
	 * can tell the returning screen apart.
	 */
	private static int POI_REQUEST=1;
	private static int SERVICIO_REQUEST = 2;
	private static int MDP_REQUEST = 4;
	private static int CONFIRMAR_REQUEST=7;
	private static int RECIBO_REQUEST=8;
	private Poi poi;
	private MDPUsuario mdp;
	private Servicio servicio;
	private Vehicle vehiculo;
	private TextView lugarsp;
	private TextView serviciosp;
	private TextView vehiculosp;
	private TextView mdpsp;
	private EditText ticketEt;
	/**
	 * Derived in the confirmation branch of onActivityResult from the entered signature and the
	 * payment method's encrypted key, then read by MiTareaPagar when it builds the EncodedKey
	 * parameter.
	 */
	private byte [] secureRandom;
	/**
	 * Set once refreshView fills the form, so later resumes or broadcasts do not fill it again.
	 */
	private boolean viewRefreshed;
	private Quotation quotation;
	private ProgressDialog dialog;
	private boolean quotationexecuting;
	/**
	 * Whether the created ticket gets a notification and alarms; starts true and is replaced by
	 * the "avisos" extra returned from confirmation.
	 */
	private boolean avisos;
	private Ticket tiquet;
	/**
	 * Ticket number typed by the user, sent as IDExtern; null when the field is empty.
	 */
	private String ntiquet;
	private ProgressBar progressbar;
	private ScrollView scroll;
	/**
	 * Category ids parsed from RestClient.offstreet_categories, used to choose a default Poi.
	 */
	private List<Integer> listacat;
	public static final String BROADCAS_LISTSERVICESFINALIZADO = "BROADCAS_LISTSERVICESFINALIZADO";
	/**
	 * Blocks repeated taps on accept from starting several quotations; cleared when one starts and
	 * set again in onResume.
	 */
	private boolean aceptable;
	/**
	 * Tracks whether broadcastReceiver is registered, because it is registered only on the
	 * no-payment-method path and can unregister itself.
	 */
	private boolean finishReceiverRegistered;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		
		
		setView(R.layout.activity_pago_parking);
		
		// Stops the auxiliary POI listing while this screen is open; onDestroy sets the flag back
		// to true.
		RestClient.listPoisAuxCanRun = false;
		Intent intent1 = new Intent();
		intent1.setAction("BROADCAS_FINISHPOISAUX");
		this.sendBroadcast(intent1);
		
		setAvisos(true);
	    
		IntentFilter filter=new IntentFilter();
		filter.addAction(BROADCAS_LISTSERVICESFINALIZADO);
	    // From API 33 the export flag is passed explicitly; older releases use the two-argument
	    // overload.
	    if(Build.VERSION.SDK_INT >= 33){
	    
	    	this.registerReceiver(receiberListServicesFinalizado,filter,Context.RECEIVER_EXPORTED);
	    }else{ 
	    	this.registerReceiver(receiberListServicesFinalizado,filter);
	    }
	    
		
		// One progress dialog shared by the quotation and the payment task.
		dialog = new ProgressDialog(PagoParking.this);
		dialog.setMessage(getResources().getString(R.string.cargando_datos));
		dialog.setCancelable(false);
		
		// The form stays hidden until both server lists are loaded and refreshView runs.
		getProgressbar().setVisibility(View.VISIBLE);
		getScroll().setVisibility(View.GONE);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Covers the case where both lists finished before this activity resumed, so the
		// completion broadcast was never seen here.
		if(RestClient.listservicesRealizado && RestClient.listRoutesRealizado && !isViewRefreshed()){
			getProgressbar().setVisibility(View.GONE);
			getScroll().setVisibility(View.VISIBLE);
			refreshView();
		}
		
		// Re-enables accept each time the screen returns, for example after leaving the
		// confirmation screen.
		aceptable=true;
	}

	@Override
	protected void onDestroy() {
		RestClient.listPoisAuxCanRun=true;
		// Registered unconditionally in onCreate, so it is always unregistered here.
		unregisterReceiver(receiberListServicesFinalizado);
		// The finish receiver is only registered when refreshView found no payment method, and it
		// may already have unregistered itself.
		if(finishReceiverRegistered){
			unregisterReceiver(broadcastReceiver);
			finishReceiverRegistered=false;
		}
		super.onDestroy();
	}

	/**
	 * Receives the list-loaded broadcast and applies the same readiness test as onResume, so
	 * whichever happens last fills the form.
	 */
	private BroadcastReceiver receiberListServicesFinalizado = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			if(RestClient.listservicesRealizado && RestClient.listRoutesRealizado && !isViewRefreshed()){
				getProgressbar().setVisibility(View.GONE);
				getScroll().setVisibility(View.VISIBLE);
				refreshView();
			}
		}
	}; 
	
	/**
	 * Checks service, then payment method, then vehicle; the first missing one sends the user
	 * elsewhere and returns before viewRefreshed is set, so the next onResume tries again. For
	 * example, after adding a vehicle in NewVehicleActivity the form is filled on return.
	 */
	private void refreshView() {
		if(isActivityRunning()){
			// getServicio itself resolves the Poi first, so no service here also covers a Poi with
			// no non-prepaid service.
			if(getServicio()==null){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle("Notificación");
				builder.setMessage("No hay servicios activos");
				builder.setPositiveButton(getString(R.string.aceptar),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
				builder.show();
				
				return;
			}
			// With no payment method, the registration screen is opened, and the finish receiver
			// is registered so that flow can close this screen by broadcasting
			// "finish_activity_pago_parking".
			if(getMdp()==null){
				// Unregisters before registering again, so a repeated refresh does not register
				// the same receiver twice.
				if(finishReceiverRegistered){
					unregisterReceiver(broadcastReceiver);
				}
				if(Build.VERSION.SDK_INT >= 33){
			    	
			        this.registerReceiver(broadcastReceiver,new IntentFilter("finish_activity_pago_parking"),Context.RECEIVER_EXPORTED);
				}else{ 
					this.registerReceiver(broadcastReceiver,new IntentFilter("finish_activity_pago_parking"));
				}
				finishReceiverRegistered=true;
								
				Intent intent2 = new Intent(PagoParking.this, RegisterEmailActivity.class);
				startActivity(intent2);
				
				return;
			}
			if(getVehiculo()==null){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle("Notificación");
				builder.setMessage("Necesita añadir un vehículo para usar el servicio");
				builder.setPositiveButton(getString(R.string.aceptar),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent(PagoParking.this, NewVehicleActivity.class);
						startActivity(intent);
					}
				});
				builder.show();
				
				return;
			}
			
			// When opened for an existing ticket, its zone, service, vehicle text and colour and
			// ticket number replace the defaults; the vehicle is rebuilt with id -1 from the
			// ticket's strings.
			if(getTiquet()!=null){
				setPoi(getTiquet().getZona());
				setServicio(getTiquet().getServicio());
				setVehiculo(new Vehicle(-1,getTiquet().getVehiculoString(),getTiquet().getVehiculoColor(),"1111AAA",false,0));
				setNtiquet(getTiquet().getNticket());
			}
			
			
			if (getPoi()!=null) {
				getLugarsp().setText(Html.fromHtml("<b>" + getPoi().getNombre() + "</b>"));
			}
			if(getServicio()!=null)
				getServiciosp().setText(getServicio().getNombre());
			if(getVehiculo()!=null)
				getVehiculosp().setText(getVehiculo().getName()+" "+getVehiculo().getNumber());
			if(getMdp()!=null)
				getMdpsp().setText(getMdp().getNombre());
			
			
			
			
			// Posted so the scroll runs after layout, when the content height is known.
			getScroll().post(new Runnable() {
				@Override
				public void run() {
					getScroll().fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			

			setViewRefreshed(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Selection and confirmation results are used only on RESULT_OK; the receipt result below
		// is handled whatever the result code.
		if (resultCode == RESULT_OK) {
			if (requestCode == POI_REQUEST) {
				data.getStringExtra("tipo");
				// The Poi DAO is keyed by String, so the id extra is looked up as a string.
				String id = data.getStringExtra("id");
				try {
					setPoi((Poi) getHelper().getPoiDao().queryForId(id));
				} catch (SQLException|IllegalStateException e) {
					e.printStackTrace();
				}
				
			} else if (requestCode == SERVICIO_REQUEST) {
				String id = data.getStringExtra("id");
				try {
					setServicio((Servicio) getHelper().getServicioDao().queryForId(id));
				} catch (SQLException|IllegalStateException e) {
					e.printStackTrace();
				}
			} else if (requestCode == MDP_REQUEST) {
				// The MDPUsuario DAO uses Integer ids, so the long extra is narrowed; a missing
				// extra gives 0.
				long id = data.getLongExtra("id", 0);
				try {
					setMdp((MDPUsuario) getHelper().getMDPUsuarioDao().queryForId((int)id));
				} catch (SQLException|IllegalStateException e) {
					e.printStackTrace();
				}
			} else if (requestCode == CONFIRMAR_REQUEST) {
				// A non-empty signature derives secureRandom and starts the payment; an empty one
				// only shows an error toast and nothing is paid.
				String firma=data.getStringExtra("firma");
				setAvisos(data.getBooleanExtra("avisos",true));
				if(firma.length()>0){
					secureRandom = Utils.getSecureRandom(firma,getMdp().getKeyEncripted());
					new MiTareaPagar().execute("");
				}else{
					showMensaje(getApplicationContext(),"El código personal del medio de pago elegido no es correcto",Toast.LENGTH_LONG);					
				}
			}
		}
		
		// A receipt result is acted on only when it carries data and its "resultado" parses to a
		// non-negative number; for example "0" broadcasts BROADCAS_IRMain, opens the ticket list
		// and closes this screen, while "-99" leaves the user here.
		if(requestCode==RECIBO_REQUEST && data!=null){
			String resultado = data.getStringExtra("resultado");
			if (resultado!=null&&!resultado.equals("null") && Integer.parseInt(resultado)>=0) {
				Intent i=new Intent();
				i.setAction("BROADCAS_IRMain");
				this.sendBroadcast(i);
				Intent intent = new Intent(PagoParking.this, VistaTickets.class);
				startActivity(intent);		
				PagoParking.this.finish();
			}
		}
	}
	
	/**
	 * Resolution order is the cached field, then the "poi" intent extra (0 means absent), then the
	 * first of the sorted distinct Pois whose catID is in listacat and that have at least one
	 * ServicioPoi row.
	 */
	public Poi getPoi() {
		if (poi == null) {
			int poiId = getIntent().getIntExtra("poi", 0);
			if(poiId!=0){
				try {
					poi = (Poi) getHelper().getPoiDao().queryForId(""+poiId);
				} catch (SQLException|IllegalStateException e) {
					e.printStackTrace();
				}				
			}
			
			
			if(poi==null){
				
				try{
					QueryBuilder<Poi, String> poiquery = getHelper().getPoiDao().queryBuilder();
					poiquery.distinct();
					Where<Poi, String> where = poiquery.where();
					
					// Chains catID tests with OR; for categories [3, 5] the clause is catID = 3 OR
					// catID = 5.
					boolean primero=true;
					for(Integer c:getListacat()){
						if(!primero){
			    			where.or();
			    		}						
						where.eq("catID", c);
						primero=false;
					}
					
					QueryBuilder<ServicioPoi, Integer> servpoiquery = getHelper().getServicioPoiDao().queryBuilder();
					
					
					// The join keeps only Pois that appear in ServicioPoi, meaning they offer at
					// least one service.
					poiquery.join(servpoiquery);
					
					List<Poi> poisfrase = poiquery.query();				
					ArrayList<Poi> poislista = new ArrayList<Poi>(poisfrase);
					// Sorts by Poi's own natural ordering, and the first element becomes the
					// default.
					Collections.sort(poislista);
					
					if(!poislista.isEmpty()){
						poi=poislista.get(0);
					}
					
				 } catch (SQLException|IllegalStateException e) {
					e.printStackTrace();
				}	
			}
	
		}
		return poi;
	}
	
	public void setPoi(Poi poi) {
		// Acts only on a different Poi, so reselecting the same one keeps the current service and
		// payment method.
		if(this.poi==null || !this.poi.equals(poi)){
			this.poi = poi;
			
			if(poi!=null){
				try {
					QueryBuilder<ServicioPoi, Integer> servpoiquery = getHelper().getServicioPoiDao().queryBuilder();
					servpoiquery.where().eq("poi__id", poi.getId());
					List<ServicioPoi> servpois = servpoiquery.query();
					if(!servpois.isEmpty()){
						// Takes the first linked service, which in turn selects a payment method
						// through setServicio.
						setServicio(servpois.get(0).getServicio());
					}
				
				} catch (SQLException|IllegalStateException e) {
					e.printStackTrace();
				}
			}
			
			if (getLugarsp()!=null) {
				getLugarsp().setText(Html.fromHtml("<b>" + getPoi().getNombre() + "</b>"));
			}
		}
	}


	/**
	 * Picks the favourite among the vehicles stored in preferences; with none stored the field
	 * stays null and the lookup repeats on every call.
	 */
	public Vehicle getVehiculo() {
		if (vehiculo == null) {
			try {
				List<Vehicle> vehicles =ApplicationPreferences.getInstance().getVehicles();
				if (vehicles !=null && !vehicles.isEmpty()) {
				   vehiculo=Vehicle.getFavoriteVehicle(vehicles);
				
				}			
			} catch(IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return vehiculo;
	}

	public void setVehiculo(Vehicle vehiculo) {
		if(this.vehiculo==null || !this.vehiculo.equals(vehiculo)){
			this.vehiculo = vehiculo;
			try {
			if(getVehiculosp()!=null)
				getVehiculosp().setText(getVehiculo().getName()+" "+vehiculo.getNumber());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Opens SearchSpinner in "poi" mode with the current selection and category list; the choice
	 * returns through POI_REQUEST.
	 */
	public void lugarSpinnerOnClick(View v) {
		Intent intent = new Intent(PagoParking.this, SearchSpinner.class);
		intent.putExtra("tipo", "poi");
		if (getPoi() != null)
			intent.putExtra("id", getPoi().getAutoId());
		
		intent.putExtra("listacat", RestClient.offstreet_categories);
		intent.putExtra("titulo", "Seleccione Zona");
		intent.putExtra("viewId", v.getId());
		startActivityForResult(intent, POI_REQUEST);
	}

	/**
	 * Passes the current Poi so the service list can be narrowed to it, and prepaid 0, the same
	 * value getServicio looks for.
	 */
	public void servicioSpinnerOnClick(View v) {
		Intent intent = new Intent(PagoParking.this, SearchSpinner.class);
		intent.putExtra("tipo", "servicio");
		if (getPoi() != null)
			intent.putExtra("poi", getPoi().getAutoId());
		
		if (getServicio() != null)
			intent.putExtra("id", getServicio().get_id());
		
		intent.putExtra("titulo", "Seleccione Servicio");
		intent.putExtra("viewId", v.getId());
		intent.putExtra("prepaid", 0);
		startActivityForResult(intent, SERVICIO_REQUEST);
	}
	
	public void cancelarOnClick(View v) {
		finish();
	}
	/**
	 * Checks vehicle and payment method before quoting; the service is not checked here. aceptable
	 * stays false until the next onResume, even if the quotation fails.
	 */
	public void aceptarOnClick(View v) {
		if(aceptable){
			if(getVehiculo()==null){
				showMensaje(this,"Introduzca un Vehículo",Toast.LENGTH_SHORT);
				return;
			}
			if(getMdp()==null){
				showMensaje(this,"Introduzca un Medio de Pago",Toast.LENGTH_SHORT);
				return;
			}
			new MiTareaServiceQuotation().execute();
			aceptable=false;
		}
	}
	/**
	 * Passes the current service so the payment list can match it; the choice returns through
	 * MDP_REQUEST.
	 */
	public void mdpSpinnerOnClick(View v) {
		Intent intent = new Intent(PagoParking.this, SearchSpinner.class);
		intent.putExtra("tipo", "mdp");
		if (getMdp() != null)
			intent.putExtra("id", getMdp().get_id());
		
		if (getServicio() != null)
			intent.putExtra("servicio", getServicio().get_id());

		intent.putExtra("titulo", "Seleccione Medio de Pago");
		intent.putExtra("viewId", v.getId());
		startActivityForResult(intent, MDP_REQUEST);
	}
	
	/**
	 * The dialog reports the choice through onVehicleSelected.
	 */
	public void OnClickSelectVehicle(View view) {		
		SelectVehicleDialog dialog = new SelectVehicleDialog(this,this);
		dialog.show();
	}
	
	@Override
	public void onVehicleSelected(Vehicle vehicleSelected) {
		setVehiculo(vehicleSelected);
	}
	
	
	
	/**
	 * The view getters find each widget on first use and cache it; the setters replace the cached
	 * widget.
	 */
	public TextView getLugarsp() {
		if(lugarsp==null)
			lugarsp = findViewById(R.id.lugarsp);
		return lugarsp;
	}

	public void setLugarsp(TextView lugarsp) {
		this.lugarsp = lugarsp;
	}

	public TextView getVehiculosp() {
		if(vehiculosp==null)
			vehiculosp =findViewById(R.id.vehiculosp);
		return vehiculosp;
	}

	public void setVehiculosp(TextView vehiculosp) {
		this.vehiculosp = vehiculosp;
	}

	public TextView getServiciosp() {
		if(serviciosp==null)
			serviciosp = findViewById(R.id.serviciosp);
		return serviciosp;
	}

	public void setServiciosp(TextView serviciosp) {
		this.serviciosp = serviciosp;
	}

	public ScrollView getScroll() {
		if(scroll==null)
			scroll = findViewById(R.id.pago_sare_scroll);
		return scroll;
	}

	public void setScroll(ScrollView scroll) {
		this.scroll = scroll;
	}

	public ProgressBar getProgressbar() {
		if(progressbar==null)
			progressbar = findViewById(R.id.progress);
		return progressbar;
	}

	public void setProgressbar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}

	/**
	 * Scans the current Poi's ServicioPoi rows and keeps the last service whose prepaid value is
	 * 0; for links A (prepaid 1), B (0), C (0) the result is C. With no match the field stays
	 * null.
	 */
	public Servicio getServicio() {
		if (servicio == null) {
			try {
				if(getPoi()!=null){
					QueryBuilder<ServicioPoi, Integer> servpoiquery = getHelper().getServicioPoiDao().queryBuilder();
					servpoiquery.where().eq("poi__id", poi.getId());
					List<ServicioPoi> servpois = servpoiquery.query();
					if(!servpois.isEmpty()){
						for(ServicioPoi sp:servpois){
							if(sp.getServicio().getPrepaid().equals(0)){
								servicio = sp.getServicio();
							}						
						}
					}
				}
				
				
			} catch (SQLException|IllegalStateException e) {
				e.printStackTrace();
			}
		}
		
		return servicio;
	}

	public void setServicio(Servicio servicio) {
		// On change, finds payment methods through ServicioMDP rows for this service, joined to
		// MDPServer and then to the user's MDPUsuario rows, and selects the first.
		if(this.servicio==null || !this.servicio.equals(servicio)){
			this.servicio = servicio;
			
			try {
				if(getServicio()!=null){
					QueryBuilder<ServicioMDP, Integer> servmdpquery = getHelper().getServicioMDPDao().queryBuilder();
					servmdpquery.query();
					servmdpquery.where().eq("servicio__id", getServicio().get_id());
									
					QueryBuilder<MDPServer, String> mdpserverquery = getHelper().getMDPServerDao().queryBuilder();
					mdpserverquery.join(servmdpquery);
					
					QueryBuilder<MDPUsuario, Integer> mdpusuarioquery = getHelper().getMDPUsuarioDao().queryBuilder();
					mdpusuarioquery.distinct();
					mdpusuarioquery.join(mdpserverquery);
					
					List<MDPUsuario> mdpusuarios = mdpusuarioquery.query();
					
					if(!mdpusuarios.isEmpty()){
						setMdp(mdpusuarios.get(0));
					}
				}
				
				
			 } catch (SQLException|IllegalStateException e) {
				e.printStackTrace();
			}
			
			if(getServiciosp()!=null)
				getServiciosp().setText(getServicio().getNombre());
		}
	}


	/**
	 * Runs the same ServicioMDP → MDPServer → MDPUsuario join as setServicio and caches the first
	 * match; null means the user has no method for this service.
	 */
	public MDPUsuario getMdp() {
		if (mdp == null) {
			try {
				if(getServicio()!=null){
					
					QueryBuilder<ServicioMDP, Integer> servmdpquery = getHelper().getServicioMDPDao().queryBuilder();
					servmdpquery.query();
					servmdpquery.where().eq("servicio__id", getServicio().get_id());
									
					QueryBuilder<MDPServer, String> mdpserverquery = getHelper().getMDPServerDao().queryBuilder();
					mdpserverquery.join(servmdpquery);
					
					QueryBuilder<MDPUsuario, Integer> mdpusuarioquery = getHelper().getMDPUsuarioDao().queryBuilder();
					mdpusuarioquery.distinct();
					mdpusuarioquery.join(mdpserverquery);
					
					List<MDPUsuario> mdpusuarios = mdpusuarioquery.query();
					
					if(!mdpusuarios.isEmpty()){
						mdp = mdpusuarios.get(0);
					}
					
				}
			} catch (SQLException|IllegalStateException e) {
				e.printStackTrace();
			}
		}

		return mdp;
	}

	public void setMdp(MDPUsuario tarjeta) {
		// Null clears both field and label. A non-null method is stored only when the label view
		// exists and the method has a name; otherwise the previous method is kept.
		if(tarjeta==null){
			mdp=null;
			if(getMdpsp()!=null)
				getMdpsp().setText("");
		}
		else if(getMdpsp()!=null && tarjeta!=null && tarjeta.getNombre()!=null){
			mdp = tarjeta;
				if(getMdpsp()!=null)
					getMdpsp().setText(tarjeta.getNombre());
		
		}
	}
	public TextView getMdpsp() {
		if(mdpsp==null)
			mdpsp = findViewById(R.id.mdpsp);
		return mdpsp;
	}

	public void setMdpsp(TextView mdpsp) {
		this.mdpsp = mdpsp;
	}

	public Quotation getQuotation() {
		return quotation;
	}

	public void setQuotation(Quotation quotation) {
		// Replaces the stored quotation only when the new one differs.
		if(this.quotation==null || !this.quotation.equals(quotation))
			this.quotation = quotation;
	}
	
	/**
	 * Fetches a quotation in the background, then opens the confirmation screen with the formatted
	 * amounts.
	 */
	private class MiTareaServiceQuotation extends AsyncTask {
		Poi poi;
		
		protected void onPreExecute() {
			dialog.show();
			// The flag is set here and cleared in onPostExecute.
			quotationexecuting=true;
		};

		protected Object doInBackground(Object... params) {
			ResultWs result = null;
			poi = getPoi();
			// The server call is made only when the zone label view is found; otherwise the result
			// is null and onPostExecute only dismisses the dialog.
			if (getLugarsp()!=null) {
				result = RestClient.ServiceQuotation(PagoParking.this, getServicio().get_id(), null, getVehiculo().getNumber(),
						getPoi().getId(), 0, getMdp().getMdp().getId(),getNtiquet(),0,null);
			}

			return result;
		}

				
		
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			ResultWs resultWs=null;
			if(result instanceof ResultWs) resultWs = (ResultWs)result;

			if(resultWs!= null) {
				// A non-zero error code goes to Funciones.LanzarError together with a fresh task
				// instance.
				if(resultWs.getErrorCode()!=0){
					Funciones.LanzarError(PagoParking.this, resultWs.getErrorString(), resultWs.getErrorCode(), new MiTareaServiceQuotation());
				}
				else{
					Quotation quotation = (Quotation)resultWs.getResultado();
					
					setQuotation(quotation);

					// DecimalFormat uses the default locale's separator; amount 1.5 and commission
					// 0.15 give "1.50", "0.15" and total "1.65 €", or "1,65 €" under a Spanish
					// locale.
					DecimalFormat df = new DecimalFormat("0.00");

					Intent intent = new Intent(PagoParking.this, VistaConfirmarPago.class);
					intent.putExtra("importe", df.format(getQuotation().getAmount()));
					intent.putExtra("comision", df.format(getQuotation().getComAmount()));
					intent.putExtra("importeTotal", df.format(getQuotation().getAmount() + getQuotation().getComAmount()) + " €");
					intent.putExtra("hinicio", getQuotation().getStart().toLocaleString());
					intent.putExtra("hfin",
							getQuotation().getTimeOut().toLocaleString());
					intent.putExtra("zona", getPoi().getNombre());
					intent.putExtra("ubicacion", "");
					intent.putExtra("servicio", getServicio().getNombre());
					intent.putExtra("vehiculo", getVehiculo().getNumber());
					
					// The confirmation screen returns a signature and the notification choice
					// through CONFIRMAR_REQUEST.
					startActivityForResult(intent, CONFIRMAR_REQUEST);
				}
			}
			quotationexecuting=false;
		}
	}

	/**
	 * Sends the payment request and turns the server's answer into a receipt and, on success, a
	 * stored ticket.
	 */
	private class MiTareaPagar extends AsyncTask<String, Float, ResultWs> {
		private String resultado;
		private String mensaje;
		private String title;
		private String quotationId;
		
		protected void onPreExecute() {
			dialog.show();
		}

		protected ResultWs doInBackground(String... valores) {
			String cadenalang = RestClient.formarCadenaWS(PagoParking.this);
			// The query string carries Poi, service, URL-encoded registration number, quotation id
			// and the summed amount, for example 1.5 + 0.15 sent as a Java double.
			String cadena = "?method=Service_Pay&Poi=" + getPoi().getId() + "&Service="
					+ getServicio().get_id() + "&registration_number="
					+ RestClient.enc(getVehiculo().getNumber());
			
			
			cadena += "&QuotationID=" + getQuotation().get_id();
			
			cadena += "&Amount=" + (getQuotation().getAmount() + getQuotation().getComAmount());
			
			// IDExtern is added only when a ticket number was typed.
			if(getNtiquet()!=null)
				cadena += "&IDExtern="+RestClient.enc(getNtiquet());
			
			String signed = Funciones.GetSigned("Service_Pay", getMdp().getMdp()
					.getId(), getVehiculo().getNumber());
			
			String encodedToken=Utils.getEncodedToken(getMdp().getToken(), "PagoParking.java","Service_Pay");
			// EncodedKey comes from secureRandom, so this task must start only after the
			// confirmation result has set it.
			cadena += "&EncodedKey="
					+ Utils.getEncodedSecure(secureRandom, "PagoParking.java", "Service_Pay");
			
			cadena += "&EncodedToken="+encodedToken;
			
			cadena += "&Signed=" + signed;
			
			// Language parameters from formarCadenaWS are appended after all payment parameters.
			cadena = "https://ws.paygate.example/" + cadena+cadenalang;
			
			return RestClient.Service_GetPay(PagoParking.this,cadena);
			
		}

		protected void onPostExecute(ResultWs result) {
			if(isActivityRunning()){
				
				if(result!=null){
					try{
						// The answer holds the result code under "Response" and the message under
						// "Error". An optional "Title" object names the ticket, and only then is
						// quotationId filled in.
						org.json.JSONObject resultado = (org.json.JSONObject) result.getResultado();
						this.resultado=resultado.optString("Response", null);
						this.mensaje=resultado.optString("Error", null);
						if(resultado.has("Title")){
							this.title=resultado.getJSONObject("Title").getString("Title");
							this.quotationId=""+getQuotation().get_id();
						}
					}catch(NullPointerException | org.json.JSONException e){
						e.printStackTrace();
					}
						
						// The string resultado used from here on is the field filled above, not
						// the JSON object scoped to the try block.
						dialog.dismiss();
						
						DecimalFormat df = new DecimalFormat("0.00");
	
						// For "-99" the payment method is deleted locally. setMdp(null) empties
						// the cache first so getMdp queries again and selects the next matching
						// method, if any.
						if ("-99".equals(resultado)) {
							try {
								getHelper().getMDPUsuarioDao().delete(getMdp());
							} catch (SQLException|IllegalStateException e) {
								e.printStackTrace();
							}
							setMdp(null);
							setMdp(getMdp());
						}
	
						// The receipt is shown for any outcome while a quotation exists; its
						// answer comes back through RECIBO_REQUEST.
						if(getQuotation()!=null){
							Intent intent = new Intent(PagoParking.this, VistaReciboPago.class);
							intent.putExtra("importe", df.format(getQuotation().getComAmount() + getQuotation().getAmount()));
							intent.putExtra("mensaje", mensaje);
							intent.putExtra("resultado",resultado);
							
							intent.putExtra("hinicio", getQuotation().getStart().toLocaleString());
							intent.putExtra("hfin",
									getQuotation().getTimeOut().toLocaleString());
							intent.putExtra("zona", getPoi().getNombre());
							intent.putExtra("ubicacion", "");
							intent.putExtra("servicio", getServicio().getNombre());
							intent.putExtra("vehiculo", getVehiculo().getNumber());
		
							startActivityForResult(intent, RECIBO_REQUEST);
						}
	
						// A ticket is stored only when the response parses to a non-negative
						// number.
						if (resultado!=null&&!resultado.equals("null") && Integer.parseInt(resultado)>=0) {
							crearTiquet();
						}
				}
			}
			
		}

		private void crearTiquet() {

			// The ticket stores the total of amount plus commission, the quotation's start and
			// timeout, the vehicle text and colour, the typed ticket number, the server title and
			// quotation id, and whether the service's letStop equals 1.
			Ticket t = new Ticket(System.currentTimeMillis(), isAvisos(), getPoi(),
					null, getQuotation().getAmount() + getQuotation().getComAmount(), getQuotation().getStart(),
					getQuotation().getTimeOut(), getQuotation().getStart(),
					getServicio(), getVehiculo().getNumber(),
					getVehiculo().getColor(), getNtiquet(),title,quotationId, getMdp().getMdp().getId(),getServicio().getLetStop().equals(1),new ArrayList<Integer>(),new ArrayList<String>(),new ArrayList<String>());
			

			// Añadimos el tiquet a la BBDD
			TitlesDB.getInstance().addTicket(t);
			// The notification choice is also saved under the ticket title.
			ApplicationPreferences.getInstance().saveTicketAviso(t.getTitulo(), t.getAvisos());
			
			// Notification and alarms are created only when notifications were left on at
			// confirmation.
			if (isAvisos()) {
				long when = System.currentTimeMillis();

				String msg = "Caduca: "
						+ getQuotation().getTimeOut().toLocaleString();

				String title = getServicio().getNombre() + " "
						+ t.getVehiculoString() + " - " + getPoi().getNombre();

				NotificationManager mNM = (NotificationManager) PagoParking.this
						.getSystemService(NOTIFICATION_SERVICE);
				@SuppressWarnings("deprecation")
				Notification notification = new Notification(
						R.drawable.punto_verde_activo, msg, when);
				Intent intent = new Intent(PagoParking.this, VistaDetalleTicket.class);
				intent.putExtra("tipo", "interna");
				intent.putExtra("poi", getPoi().getId());
				intent.putExtra("titulo", title);
				intent.putExtra("idTitulo", t.getTitulo());
				intent.putExtra("mensaje", msg);

				PendingIntent contentIntent;
				// FLAG_IMMUTABLE exists from API 23; using the ticket id as request code keeps
				// each ticket's PendingIntent separate.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					contentIntent = PendingIntent.getActivity(
							PagoParking.this,
							t.get_id().intValue(),
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				}else{
					contentIntent = PendingIntent.getActivity(
							PagoParking.this,
							t.get_id().intValue(),
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				
				
				@SuppressWarnings("deprecation")
				Notification notif = new Notification.Builder(PagoParking.this)
						.setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.punto_verde_activo)
						.setContentText(msg).setContentTitle(title).build();

				// Enviar notificacion
				notif.flags |= Notification.FLAG_AUTO_CANCEL;

				int poiid = t.get_id().intValue();
				// The quotation id is reused as the notification id and for alarm ids; quotation
				// "4021" gives notification 4021, an earlier alarm 4031 and an expiry alarm 4021.
				int qid = Integer.valueOf(t.getQuotationId()!=null ? t.getQuotationId() : ""+getQuotation().get_id());

				// Reusing qid as the id means a later notify with the same quotation id replaces
				// this notification.
				Objects.requireNonNull(mNM).notify(qid, notif);

				// Programar las alarmas del tiquet
				AlarmReciverZA.setAlarm(getPoi().getId(), qid, title, t.get_id(),
						getQuotation().getTimeOut()
								.toLocaleString(), getQuotation().getTimeOut()
								.getTime() - RestClient.time_tiquet_naranja, qid + 10,
						1, t.getTitulo());
				
				// The call above schedules kind 1 at timeout minus RestClient.time_tiquet_naranja
				// milliseconds under id qid + 10; this one schedules kind 2 exactly at timeout
				// under id qid.
				AlarmReciverZA.setAlarm(getPoi().getId(), qid, title, t.get_id(),
						getQuotation().getTimeOut()
								.toLocaleString(), getQuotation().getTimeOut()
								.getTime(), qid, 2, t.getTitulo());
				
			}

		}
	}

	public boolean isViewRefreshed() {
		return viewRefreshed;
	}
	
	public void setViewRefreshed(boolean viewRefreshed) {
		this.viewRefreshed = viewRefreshed;
	}
	
	public boolean isAvisos() {
		return avisos;
	}

	public void setAvisos(boolean avisos) {
		this.avisos = avisos;
	}
	
	/**
	 * Loads the ticket named by the "tiquet" extra from TitlesDB once; a value of 0 is ignored and
	 * the lookup is retried on later calls.
	 */
	public Ticket getTiquet() {
		if(tiquet==null && getIntent().hasExtra("tiquet")){
			long tiid = getIntent().getLongExtra("tiquet",0);
			if(tiid!=0)
				tiquet = TitlesDB.getInstance().getTicketById(tiid);
		}
		return tiquet;
	}

	public void setTiquet(Ticket tiquet) {
		this.tiquet = tiquet;
	}

	/**
	 * Reads the text field on every call, so edits are always picked up; empty text gives null,
	 * which leaves IDExtern out of the payment.
	 */
	public String getNtiquet() {
		if(getTicketEt()!=null){
			String text = getTicketEt().getText().toString();
			if(text!=null && !text.isEmpty())
				ntiquet=text;
			else
				ntiquet=null;
		}
			
		return ntiquet;
	}

	/**
	 * Writes both the field and the text box so getNtiquet reads back the same value.
	 */
	public void setNtiquet(String nticket) {
		if(getTicketEt()!=null)
			getTicketEt().setText(nticket);
		this.ntiquet = nticket;
	}

	public EditText getTicketEt() {
		if(ticketEt==null)
			ticketEt = findViewById(R.id.ticketet);
		return ticketEt;
	}

	public void setTicketEt(EditText ticketEt) {
		this.ticketEt = ticketEt;
	}

	/**
	 * Parsed once from the server's category string and cached.
	 */
	public List<Integer> getListacat() {
		if(listacat==null)
			listacat = Funciones.strToListInteger(RestClient.offstreet_categories);
		
		return listacat;
	}

	public void setListacat(List<Integer> listacat) {
		this.listacat = listacat;
	}
	/**
	 * Closes this screen when the registration flow broadcasts completion; it unregisters itself
	 * first and clears the flag so onDestroy does not unregister it again.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); 
			if(action.equals("finish_activity_pago_parking")){
				unregisterReceiver(this);
				finishReceiverRegistered=false;
				finish();
			}
		}
	};
	


}
