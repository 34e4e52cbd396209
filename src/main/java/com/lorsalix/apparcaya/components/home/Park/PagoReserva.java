/*
 * Runs the screen where a user buys a prepaid parking service by choosing a zone (poi), an
 * optional sub-location, entry and exit days, a vehicle and a payment method. Picker activities
 * return choices through onActivityResult, and most setters call reiniciarQuotation, which cancels
 * the running quote request and starts a new MiTareaServiceQuotation. An accepted quote fills the
 * amount labels and schedules quotationRun on mHandler to fetch a fresh quote shortly before it
 * expires. Accepting opens a confirmation screen; on return MiTareaPagar pays, crearTiquet stores
 * the ticket and sets alarms, and a receipt follows. After a purchase the user may save the
 * vehicle or the payment method, which goes through a PIN screen, GuardarMDP and MiTareaTokenize.
 * Selections are cached in fields that the getters load lazily from the intent, the local database
 * or preferences, and the form stays hidden until the service list broadcast arrives.
 */
package com.lorsalix.apparcaya.components.home.Park;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.home.AlarmReciverZA;
import com.lorsalix.apparcaya.components.home.CalendarSpinner;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.SearchSpinner;
import com.lorsalix.apparcaya.components.home.VistaConfirmarGuardadoVehiculoMdp;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaGuardarPin;
import com.lorsalix.apparcaya.components.home.VistaReciboPago;
import com.lorsalix.apparcaya.components.home.VistaSeleccionaMesAno;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.MdpParams;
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
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.keyboard.TecladoEmail;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class PagoReserva extends ActionBarActivity implements SelectVehicleDialog.OnDialogInterface {

	/**
	 * Compared with the hour, minute and second of a quotation start; any non-zero part makes
	 * onPostExecute reject the quote and retry.
	 */
	private static int ZERO = 0;
	/**
	 * Retry cap for rejected quotes. The check is "<=", so counts 0 through 5 each allow one more
	 * retry: six re-requests run before the error message is shown.
	 */
	private static final int MAXIMO_REINTENTOS_POR_QUOTATION_INCORRECTO = 5;
	private static final int TIEMPO_SHOW_MESSAGE_GESTION_FECHAS = 8000;
	/**
	 * Broadcast action this activity listens for; the receiver refreshes the form once
	 * RestClient.listservicesRealizado is true.
	 */
	public static final String BROADCAS_LISTSERVICESFINALIZADO = "BROADCAS_LISTSERVICESFINALIZADO";

	/**
	 * Saved payment method of the user; when null, payment goes through mdpServer plus the
	 * card/email fields built by MiTarea.
	 */
	private MDPUsuario mdpUsuario;
	private MDPServer mdpServer;
	/**
	 * Entry day chosen by the user, normally at midnight; setQuotation can move it to the quote
	 * start and setHInicio can push hFin forward.
	 */
	private Date hInicio;
	private Poi poi;
	private Servicio servicio;
	/**
	 * Exit day; onActivityResult stores it at 00:00:01 of the chosen day, and the quote request
	 * normalises it to that time again.
	 */
	private Date hFin;
	/**
	 * Amount to pay; null means unknown, and getImporte then falls back to the service maximum.
	 * setQuotation replaces it with the quote amount.
	 */
	private Double importe;
	/**
	 * Current server quote; reiniciarQuotation sets it to null before each request, so null also
	 * means "a request is pending or failed".
	 */
	private Quotation quotation;
	private Vehicle vehiculo;
	private ScrollView scroll;
	private ProgressBar progressbar;
	private TextView lugarsp;
	private TextView vehiculosp;
	private TextView nombreServicioTv;
	private TextView importeServicioTv;
	private TextView descuentoImporteTv;
	private TextView condicionessp;
	private TextView serviciosp;
	private TextView gestionFechasTv;
	private View gestionFechasly;
	private View servicioly;
	private View servicioADescuentoly;
	private View descuentoLy;
	private TextView mdpsp;
	private TextView importesp;
	private View importesply;
	/**
	 * Entry and exit days as the user picked them, at midnight, kept apart from hInicio/hFin so
	 * quote days can be compared with the original choice.
	 */
	private Calendar cInicioElegida0;
	private Calendar cFinElegida0;
	private TextView hiniciosp;
	private TextView hfinsp;
	private Poi poisec;
	private ProgressDialog dialog;
	/**
	 * Ticket whose id arrives in the intent extra "tiquet"; refreshView copies its zone, location,
	 * service and plate into the form.
	 */
	private Ticket tiquet;
	/**
	 * Whether crearTiquet posts a notification and sets expiry alarms; the confirmation screen
	 * returns it as "avisos".
	 */
	private boolean avisos;
	private List<Integer> listacat;
	/**
	 * Set at the end of refreshView so the receiver and onResume refresh the form only once.
	 */
	private boolean viewRefreshed;
	private TextView caducidadsp;

	private EditText editTextMail;
	private EditText editTextTarjeta;
	private EditText editTextCvv2;

	/**
	 * Request codes that onActivityResult uses to tell which child activity answered.
	 */
	private static int POI_REQUEST = 1;
	private static int SERVICIO_REQUEST = 2;
	private static int MDP_REQUEST = 4;
	private static int POISEC_REQUEST = 5;
	private static int IMPORTE_REQUEST = 6;
	private static int CONFIRMAR_REQUEST = 7;
	private static int RECIBO_REQUEST = 8;
	private static int HINICIO_REQUEST = 9;
	private static int HFIN_REQUEST = 10;
	private static int CONFIRMAR_GUARDADO = 11;
	private static int FECHA_REQUEST = 12;
	private static int PIN_REQUEST = 13;
	/**
	 * Field descriptors returned by GetParamsMDP, one row per input: [0] name, [1] validation
	 * regex, [2] hint, [3] "0" for password input. Each row index is also the view id of its
	 * input, which is how comprobaciones and the payment string find the values.
	 */
	private String[][] result = null;
	/**
	 * Payment string encrypted for the web service by GuardarMDP and sent by MiTareaTokenize.
	 */
	private String EncodedPayment = "";
	private String EncodedMDPLocalKey = ""; // LocalKey cifrada con la clave del WS
	/**
	 * Random local key encrypted with the PIN-derived key; stored on the new MDPUsuario after
	 * tokenization.
	 */
	private String encryptedLocalKey = "";
	/**
	 * Token returned by TokenizeMDP; empty or null means tokenization failed.
	 */
	private String token = "";
	/**
	 * Gate for aceptarOnClick: cleared when the confirmation screen opens and set again on its
	 * result and in onResume, so a second tap cannot open another confirmation.
	 */
	private boolean aceptable;
	/**
	 * Set to true whenever zone, service, location or dates change, and to false once setQuotation
	 * shows a date message.
	 */
	private boolean puedoMostrarMensajeTratamientoFechas;
	private int reintentosPorQuotationIncorrecto;
	/**
	 * Built from the PIN entered on the confirmation screen and the saved method's encrypted key;
	 * MiTareaPagar sends it as EncodedKey.
	 */
	private byte[] secureRandom;

	/**
	 * Display name for a payment method, built from the email field or from the card brand and
	 * last four digits.
	 */
	private String alias;

	private EditText editTextMatricula;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_pago_reserva);

		// Stops the auxiliary POI listing in RestClient while this screen is open; onDestroy lets
		// it run again.
		RestClient.listPoisAuxCanRun = false;
		setAvisos(true);

		// Asks the running auxiliary POI listing to finish.
		Intent i = new Intent();
		i.setAction("BROADCAS_FINISHPOISAUX");
		sendBroadcast(i);

		// Se registra un receiver y se queda esperando que se envie un mensaje
		// de que ha terminado ese thread.
		IntentFilter intentFiltercal = new IntentFilter();
		// On Android 13 and later registerReceiver needs an export flag; the receiver must be
		// unregistered in onDestroy to match this call.
		intentFiltercal.addAction(BROADCAS_LISTSERVICESFINALIZADO);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiberListServicesFinalizado, intentFiltercal, RECEIVER_EXPORTED);
		else
			registerReceiver(receiberListServicesFinalizado, intentFiltercal);

		// One non-cancelable progress dialog is shared by every task in this activity.
		dialog = new ProgressDialog(this);
		dialog.setMessage(this.getResources().getString(R.string.cargando_datos));
		dialog.setCancelable(false);
		// The form stays hidden behind the progress bar until the service list has finished.
		getProgressbar().setVisibility(View.VISIBLE);
		getScroll().setVisibility(View.GONE);

		// Created up front so onPause and reiniciarQuotation can cancel it without a null case; it
		// is not executed here.
		tareaquotation = new MiTareaServiceQuotation();
		puedoMostrarMensajeTratamientoFechas = true;
		reintentosPorQuotationIncorrecto = 0;
	}


	/**
	 *  Listener para responder ante la finalización del listado de servicios.
	 */
	private BroadcastReceiver receiberListServicesFinalizado = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes only when the flag confirms the listing is done, and only the first time.
			if (RestClient.listservicesRealizado) {
				if (!isViewRefreshed()) {
					getProgressbar().setVisibility(ProgressBar.GONE);
					getScroll().setVisibility(ScrollView.VISIBLE);
					refreshView();
				}
			}
		}
	};

	@Override
	protected void onPause() {

		// Removes the scheduled refresh and cancels the running quote so no result arrives while
		// the screen is in the background. Nothing here restarts them; that happens the next time
		// reiniciarQuotation is called.
		mHandler.removeCallbacks(quotationRun);

		if (tareaquotation != null) {
			tareaquotation.cancel(true);
		}

		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Covers the case where the "finished" broadcast was sent before the receiver was
		// registered or while the screen was paused.
		if (RestClient.listservicesRealizado) {

			if (!isViewRefreshed()) {
				getProgressbar().setVisibility(ProgressBar.GONE);
				getScroll().setVisibility(ScrollView.VISIBLE);
				refreshView();
			}
		}

		// Re-enables the accept button after returning to this screen.
		aceptable = true;

	}

	@Override
	protected void onDestroy() {

		// Lets the auxiliary POI listing run again now that this screen is gone.
		RestClient.listPoisAuxCanRun = true;

		unregisterReceiver(receiberListServicesFinalizado);

		super.onDestroy();
	}

	/**
	 * Clears the cached selections so each getter reloads its default from the intent, the
	 * database or preferences before the labels are filled.
	 */
	private void refreshView() {

		poi = null;
		poisec = null;
		servicio = null;
		mdpUsuario = null;
		vehiculo = null;
		quotation = null;

		if (isActivityRunning()) {

			// A zone with no prepaid service shows a dialog, and both accepting and cancelling it
			// close the screen. With no zone at all the form still loads.
			if (getServicio() == null) {
				if (getPoi() != null) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("Notificaci\u00f3n");
					dialog.setMessage("No hay servicios activos");
					dialog.setPositiveButton(this.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}

					});
					dialog.show();
					return;
				}
			} else {
				getNombreServicioTv().setText(getServicio().getNombre());
			}

			// With no saved payment method the card/email editor is shown and MiTareaListMDP
			// fetches the payment servers, followed by MiTarea, which builds the input fields.
			if (getMdpUsuario() == null) {
				findViewById(R.id.elegir_mdp).setVisibility(View.GONE);
				findViewById(R.id.editar_mdp).setVisibility(View.VISIBLE);
				setImporte(null);
				new MiTareaListMDP().execute();
			}

			// With no vehicle the plate editor is shown. Each keystroke is checked by
			// Funciones.comprobarMatricula: a valid plate becomes a temporary Vehicle with id -1
			// and restarts the quote; an invalid one clears the field directly, without a restart.
			if (getVehiculo() == null) {
				findViewById(R.id.elegir_vehiculo).setVisibility(View.GONE);
				findViewById(R.id.editar_vehiculo).setVisibility(View.VISIBLE);
				setImporte(null);

				getMatriculaet().addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						String matricula = Funciones.comprobarMatricula(s.toString());

						if (matricula != null) {
							setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", matricula, false, 0));
							reiniciarQuotation();

						} else {
							vehiculo = null;
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				getMatriculaet().setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((EditText) v).setCursorVisible(true);
					}
				});

			}

			// A ticket passed in overrides the defaults, so buying again reuses its zone,
			// location, service and plate.
			if (getTiquet() != null) {
				setPoi(getTiquet().getZona());
				if (getTiquet().getUbicacion() != null) {
					setPoisec(getTiquet().getUbicacion());
				}
				setServicio(getTiquet().getServicio());
				setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", getTiquet().getVehiculoString(), false, 0));
			}

			if (getPoi() != null) {
				getLugarsp().setText(getPoi().getNombre());
			}
			if (getServicio() != null) {
				getServiciosp().setText(getServicio().getNombre());
			}
			if (getVehiculo() != null) {
				getVehiculosp().setText(getVehiculo().getName() + " " + getVehiculo().getNumber());
			}
			if (getMdpUsuario() != null) {
				getMdpsp().setText(getMdpUsuario().getNombre());
			}
			// When a sub-location exists, the zone label is overwritten with "zone - location".
			if (getPoisec() != null) {
				getLugarsp().setText(getPoi().getNombre() + " " + "-" + " " + getPoisec().getNombre());
			}

			// Re-applies the dates through the setters so their labels are filled; setHInicio may
			// also move the exit day.
			if (getHInicio() != null) {
				setHInicio(getHInicio());
			}

			if (getHFin() != null) {
				setHFin(getHFin());
			}

			setValoresImporte();

			reiniciarQuotation();
			Funciones.log("Quotation", "6null");

			// Posted so the scroll runs after the layout has been measured.
			getScroll().post(new Runnable() {

				@Override
				public void run() {
					getScroll().fullScroll(View.FOCUS_DOWN);

				}
			});

			getCondicionessp().setClickable(true);
			getCondicionessp().setMovementMethod(LinkMovementMethod.getInstance());

			// Terms text with a clickable link; Html.fromHtml returns a Spanned that is cast to
			// Spannable so the underline can be removed.
			Spannable spantxt = (Spannable) Html.fromHtml(
					"Al comprar un servicio a trav\u00e9s de esta p\u00e1gina aceptas expresamente las <a href=\"https://www.service.example/condiciones-generales.php#condiciones\">condiciones generales de compra</a>.");
			Funciones.eliminarSubrayadoLink(spantxt);
			getCondicionessp().setText(spantxt);
			getCondicionessp().setLinkTextColor(getResources().getColor(R.color.letra_resaltado_azul));

			// Marks the form as filled so the receiver and onResume do not reset the user's
			// choices again.
			setViewRefreshed(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Logs the name of this method using the enclosing method of an anonymous class.
		Funciones.log("Test", new Object() {
		}.getClass().getEnclosingMethod().getName());

		if (resultCode == RESULT_OK) {
			// After a zone is picked, a zone with sub-locations chains straight into a second
			// picker for the location.
			if (requestCode == POI_REQUEST) {
				data.getStringExtra("tipo");
				String id = data.getStringExtra("id");

				try {
					setPoi(getHelper().getPoiDao().queryForId(id));
					if (!getPoi().getSubpois().isEmpty()) {
						Intent i = new Intent(this, SearchSpinner.class);
						i.putExtra("tipo", "poisec");
						if (getPoisec() != null) {
							i.putExtra("id", getPoisec().getAutoId());
						}
						i.putExtra("titulo", "Seleccione Ubicaci\u00f3n");
						i.putExtra("poi", getPoi().getAutoId());
						startActivityForResult(i, POISEC_REQUEST);

					} else {
						puedoMostrarMensajeTratamientoFechas = true;
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}

			} else if (requestCode == SERVICIO_REQUEST) {
				String id = data.getStringExtra("id");
				try {
					setServicio(getHelper().getServicioDao().queryForId(id));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				puedoMostrarMensajeTratamientoFechas = true;

			} else if (requestCode == HINICIO_REQUEST) {
				String hinicio = data.getStringExtra("date");
				DateFormat formatoHinicio = new SimpleDateFormat("dd/MM/yyyy");
				try {
					setHInicio(formatoHinicio.parse(hinicio));

					Funciones.log("Quotation", "1null");

					puedoMostrarMensajeTratamientoFechas = true;

					reiniciarQuotation();
					setCInicioElegida0(Funciones.setHour0(formatoHinicio.parse(hinicio)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (requestCode == HFIN_REQUEST) {
				String hfin = data.getStringExtra("date");
				DateFormat formatoHfin = new SimpleDateFormat("dd/MM/yyyy");

				try {
					Date date = formatoHfin.parse(hfin);
					date.setHours(0);
					date.setMinutes(0);
					date.setSeconds(1);

					setHFin(date);

					puedoMostrarMensajeTratamientoFechas = true;
					reiniciarQuotation();
					Funciones.log("Quotation", "2null");
					setCFinElegida0(Funciones.setHour0(formatoHfin.parse(hfin)));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

			} else if (requestCode == MDP_REQUEST) {
				// The picker returns a long id, narrowed to int for the DAO lookup.
				long id2 = data.getLongExtra("id", 0);

				try {
					setMdpUsuario(getHelper().getMDPUsuarioDao().queryForId((int) id2));
				} catch (SQLException e) {
					e.printStackTrace();
				}

			} else if (requestCode == POISEC_REQUEST) {
				String id = data.getStringExtra("id");
				try {
					setPoisec(getHelper().getPoiDao().queryForId(id));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				puedoMostrarMensajeTratamientoFechas = true;


			} else if (requestCode == IMPORTE_REQUEST) {
				// The amount wheel only matters when an amount exists; an unchanged value does not
				// trigger a new quote, and a missing extra reads as 0.
				if (getImporte() != null) {
					double importe = data.getDoubleExtra("importe", 0);
					if (!getImporte().equals(importe)) {
						setImporte(data.getDoubleExtra("importe", 0));
						reiniciarQuotation();
						Funciones.log("Quotation", "3null");
					}
				}
			} else if (requestCode == CONFIRMAR_REQUEST) {
				setAvisos(data.getBooleanExtra("avisos", true));

				// "firmaOcultada" means no PIN was asked (payment with the typed card fields), so
				// payment starts at once. Otherwise "firma" is the PIN, combined with the saved
				// method's encrypted key into secureRandom before paying; an empty PIN only shows
				// a toast.
				if (data.hasExtra("firmaOcultada") && data.getExtras().getBoolean("firmaOcultada")) {
					new MiTareaPagar().execute("");
				} else {
					String firma = data.getStringExtra("firma");
					if (firma.length() > 0) {
						secureRandom = Utils.getSecureRandom(firma, getMdpUsuario().getKeyEncripted());
						new MiTareaPagar().execute("");
					} else {
						showMensaje(getApplicationContext(), "El c\u00f3digo personal del medio de pago elegido no es correcto", Toast.LENGTH_LONG);
					}
				}

			} else if (requestCode == FECHA_REQUEST) {

				// Month and year come from VistaSeleccionaMesAno and are shown as two-digit month
				// followed by the year, so month 3 gives "03" and month 11 gives "11" before the
				// year digits. Out-of-range values leave the field unchanged.
				Integer meses = null,anos=null;
				if (data.hasExtra("mes"))
					meses = data.getIntExtra("mes", -1);
				if (data.hasExtra("ano"))
					anos = data.getIntExtra("ano", -1);
				if (anos != null && anos > 2000 && meses != null && meses > 0 && meses <= 12) {
					caducidadsp.setText(((meses <= 9) ? "0" : "") +meses+""+anos );
				}
			} else if (requestCode == PIN_REQUEST) {
				// Saving a payment method needs both the PIN and the payment string produced by
				// CONFIRMAR_GUARDADO.
				String pin=null;
				String payment=null;

				if (data.hasExtra("pin"))
					pin = data.getStringExtra("pin");
				if (data.hasExtra("payment"))
					payment = data.getStringExtra("payment");

				if (pin != null && payment!= null){
					GuardarMDP(pin,payment);
				}
			}

		} else if (resultCode == RESULT_CANCELED) {
			// Opening confirmation cancelled the quote cycle, so backing out of it starts a new
			// quote.
			if (requestCode == CONFIRMAR_REQUEST) {
				reiniciarQuotation();
			}
		}

		// si vengo en respuesta a pulsar en BUY

		Funciones.log("Test", "result1");
		// The accept button is re-enabled after any confirmation result, OK or cancelled.
		if (requestCode == CONFIRMAR_REQUEST) {
			aceptable = true;
			Funciones.log("Test", "result2");
		}

		// volvemos al listado de tiquets
		if (requestCode == RECIBO_REQUEST && data != null) {
			String resultado = data.getStringExtra("resultado");
			// si esta todo ok
			if (resultado != null && !resultado.equals("null") && Integer.parseInt(resultado) >= 0) {
				if (getMdpUsuario() == null || getVehiculo() == null || getVehiculo().getId() <= 0) {
					Intent i = new Intent(this, VistaConfirmarGuardadoVehiculoMdp.class);
					i.putExtras(data.getExtras());
					i.putExtra("preguntarPorVehiculo", (getVehiculo() == null || getVehiculo().getId() <= 0)
							&& !getVehiculo().getNumber().equals(RestClient.deviceID));
					i.putExtra("preguntarPorMdpUsuario", (getMdpUsuario() == null));
					startActivityForResult(i, CONFIRMAR_GUARDADO);

				} else {
					Intent intent = new Intent();
					intent.setAction("BROADCAS_IRMain");
					sendBroadcast(intent);
					startActivity(new Intent(this, VistaTickets.class));
					finish();
				}
			}
		} else if (requestCode == CONFIRMAR_GUARDADO) {
			// Both flags default to false when the screen returns no data.
			boolean guardarVehiculo = (data != null && data.hasExtra("guardarVehiculo") && data.getBooleanExtra("guardarVehiculo", false));
			boolean guardarMdp = (data != null && data.hasExtra("guardarMdp") && data.getBooleanExtra("guardarMdp", false));
			if (resultCode == RESULT_OK) {
				// The vehicle is saved with its plate as both name and number.
				if (guardarVehiculo)
					guardarVehiculo(
							new Vehicle(-1, getVehiculo().getNumber(), getVehiculo().getColor(),
									getVehiculo().getNumber(), false, 0));
				if (guardarMdp){

					// Builds "Payment=<server id>&name=value..." from the dynamic fields, looking
					// each input up by its row index. With rows "tarjeta" and "caducidad" and
					// server id 3 it gives "Payment=3&tarjeta=...&caducidad=...".
					String payment = "";
					payment = "Payment="+getMdpServer().getId();
					if (result != null){
						for (int j = 0; j < result.length; j++) {
							View v_aux = findViewById(j);
							String valor = "";
							if (v_aux instanceof EditText) {
								EditText campo_aux = (EditText) v_aux;
								valor = campo_aux.getText().toString();
							} else if (v_aux instanceof TextView) {
								TextView campo_aux = (TextView) v_aux;
								valor = campo_aux.getText().toString();
							}
							payment += "&" + result[j][0] + "=" + valor;
						}
					}
					ventanaPin(payment);
				}
			}else{
				Intent intent = new Intent();
				intent.setAction("BROADCAS_IRMain");
				sendBroadcast(intent);
				startActivity(new Intent(this, VistaTickets.class));
				finish();
			}
		}

	}

	/**
	 * Opens the PIN screen with the payment string and an alias: an internal method (getInterno()
	 * == 1) uses the email or "Cuenta", any other uses the brand name plus " x-" and the last four
	 * card digits, so "1234567812345678" gives "... x-5678". Four digits or fewer give "Tarjeta
	 * Bancaria".
	 */
	public void ventanaPin(String payment){
		Intent intent = new Intent(this, VistaGuardarPin.class);
		// alias del medio de pago
		try {
			if(getMdpServer() != null){

				if(getMdpServer().getInterno() == 1){
					if(editTextMail != null){
						alias = editTextMail.getText().toString();
					}else
						alias = "Cuenta";
				}else{
					if(editTextTarjeta != null && editTextTarjeta.getText().toString().length() > 4)
						alias = getMdpServer().getfName() + " x-" + editTextTarjeta.getText().toString().substring(editTextTarjeta.getText().toString().length() - 4);
					else
						alias = "Tarjeta Bancaria";
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		intent.putExtra("alias",alias);
		intent.putExtra("payment",payment);
		startActivityForResult(intent,PIN_REQUEST);
	}



	private void GuardarMDP(String pin,String payment){
		//generamos secureRandom previo
		byte[] preencryptedLocalKey = Funciones.SecureRandom();

		// The key is encrypted under a key derived from the PIN, using CBC, zero-byte padding and
		// a fixed IV; the result is what MDPUsuario stores. If this step throws, the error is only
		// logged and encryptedLocalKey keeps its previous value.
		byte[] kdf1 = Funciones.kdf_pin_dev(pin);
		byte[] iv = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};
		try {
			encryptedLocalKey = AES.CBCencrypt(kdf1,iv,"ZeroBytePadding",preencryptedLocalKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The payment string and the raw local key are each encrypted with the web-service key
			// and a random IV for TokenizeMDP. A failure here shows a dialog and stops before
			// tokenization.
			byte[] key256 = Funciones.WsKey256();
			Funciones.log("","key"+key256.length);
			EncodedPayment = AES.encryptWithRandomIv(key256, payment);
			EncodedMDPLocalKey = AES.encryptWithRandomIv(key256,new String(preencryptedLocalKey));
		} catch (Exception e) {
			e.printStackTrace();

			AlertDialog.Builder info = new AlertDialog.Builder(this);
			info.setTitle("Notificaci\u00f3n");
			info.setMessage("Error al introducir los par\u00e1metros");
			info.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog ventana = info.create();
			ventana.show();
			return;
		}

		new MiTareaTokenize().execute("");
	}

	public Double getImporte() {

		// Falls back to the service maximum while no quote amount is known; stays null when no
		// service is found.
		if (importe == null) {
			if (getServicio() != null) {
				importe = getServicio().getMax();
			}
		}
		return importe;
	}

	public void setImporte(Double importe) {

		Funciones.log("Test", "Estableciendo importe de " + ((this.importe == null) ? "null" : this.importe) + " a "
				+ ((importe != null) ? importe : "null"));
		this.importe = importe;
		// Labels are refreshed only once the amount view exists.
		if (getImportesp() != null) {
			setValoresImporte();
		}

	}

	public void setValoresImporte() {
		// "0.00" uses the default locale, so 12.5 is shown as "12.50" or "12,50". A null amount
		// shows "-- " and leaves the layouts' visibility as it was.
		DecimalFormat formatter = new DecimalFormat("0.00");

		if (importe != null) {
			getImportesp().setText(formatter.format(importe));
			getImportesply().setVisibility(View.VISIBLE);
			getServicioADescuentoly().setVisibility(View.VISIBLE);

		} else {
			getImportesp().setText("-- ");
		}

	}

	public Poi getPoi() {

		if (poi == null) {
			// Zone id from the intent extra "poi"; 0 means none was passed.
			int idPoi = getIntent().getIntExtra("poi", 0);
			if (idPoi != 0) {
				try {
					poi = getHelper().getPoiDao().queryForId("" + idPoi);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return poi;
	}

	public void setPoi(Poi poi) {
		// evita establecer el mismo poi otra vez y repetir toda la logica

		if (this.poi == null || !this.poi.equals(poi)) {

			this.poi = poi;
			if (poi != null) {
				try {
					// Picks the first linked service with prepaid == 1 and applies it through
					// setServicio, which also restarts the quote. The service row is hidden when
					// the zone has one link or none.
					QueryBuilder<ServicioPoi, Integer> storeQB = getHelper().getServicioPoiDao().queryBuilder();
					storeQB.where().eq("poi__id", poi.getId());
					List<ServicioPoi> lstservicio = storeQB.query();
					if (!lstservicio.isEmpty()) {
						for (ServicioPoi servicioPoi: lstservicio) {
							if(servicioPoi.getServicio().getPrepaid().equals(1)) {
								setServicio(servicioPoi.getServicio());
								break;
							}
						}

						if(lstservicio.size() <= 1){
							getServicioly().setVisibility(View.GONE);
						}else{
							getServicioly().setVisibility(View.VISIBLE);
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (getLugarsp() != null) {
				if (getPoi() != null) {
					getLugarsp().setText(getPoi().getNombre());
				}
			}

			// Uses the first sub-location of an unsorted copy of the set, while getPoisec sorts
			// before picking; a zone without sub-locations clears the location.
			if (!poi.getSubpois().isEmpty()) {
				setPoisec((Poi) (new ArrayList<Poi>(poi.getSubpois()).get(0)));
			} else {
				setPoisec(null);
			}

			Funciones.log("Quotation", "9null");
			reiniciarQuotation();
		}
	}

	public Poi getPoisec() {

		if (poisec == null) {

			if (getPoi() != null) {
				// Default location: the first sub-location after sorting by Poi's natural order.
				if (!getPoi().getSubpois().isEmpty()) {
					ArrayList<Poi> array = new ArrayList<Poi>(getPoi().getSubpois());
					Collections.sort(array);
					poisec = array.get(0);
				}
			}
		}

		return poisec;
	}

	public void setPoisec(Poi poisec) {
		// Equal values are skipped so the label and the quote are not refreshed needlessly;
		// setting null on an empty location restarts the quote anyway.
		if (this.poisec == null || !this.poisec.equals(poisec)) {

			this.poisec = poisec;

			if (poisec != null && getLugarsp() != null) {
				getLugarsp().setText(getPoi().getNombre() + " " + "-" + " " + poisec.getNombre());
			}
			reiniciarQuotation();

			Funciones.log("Quotation", "10null");
		}
	}

	public Vehicle getVehiculo() {

		if (vehiculo == null) {
			try {
				// Default vehicle is the favourite from preferences; an IllegalStateException from
				// preferences leaves it null.
				vehiculo = Vehicle.getFavoriteVehicle(ApplicationPreferences.getInstance().getVehicles());
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}

		return vehiculo;
	}

	public void setVehiculo(Vehicle vehiculo) {

		if (this.vehiculo == null || !this.vehiculo.equals(vehiculo)) {
			this.vehiculo = vehiculo;

			// The label reads the name through getVehiculo, which reloads the favourite when null;
			// a NullPointerException here is caught and also skips the quote restart.
			try {
				if (getVehiculosp() != null) {
					getVehiculosp().setText(getVehiculo().getName() + " " + vehiculo.getNumber());
				}
				Funciones.log("Quotation", "12null");
				reiniciarQuotation();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

	}

	public void lugarSpinnerOnClick(View v) {
		Intent i = new Intent(this, SearchSpinner.class);
		i.putExtra("tipo", "poi");
		if (getPoi() != null) {
			i.putExtra("id", getPoi().getAutoId());
		}
		// Passes the booking categories so the picker can filter zones.
		i.putExtra("listacat", RestClient.booking_categories);
		i.putExtra("titulo", "Seleccione Zona");
		i.putExtra("viewId", v.getId());
		startActivityForResult(i, POI_REQUEST);
	}

	public void servicioSpinnerOnClick(View v) {
		Intent i = new Intent(this, SearchSpinner.class);
		i.putExtra("tipo", "servicio");
		if (getPoi() != null) {
			i.putExtra("poi", getPoi().getAutoId());
		}
		if (getServicio() != null) {
			i.putExtra("id", getServicio().get_id());
		}
		i.putExtra("titulo", "Seleccione Servicio");
		i.putExtra("viewId", v.getId());
		// Restricts the picker to prepaid services.
		i.putExtra("prepaid", 1);
		startActivityForResult(i, SERVICIO_REQUEST);
	}

	public void hInicioSpinnerOnClick(View v) {
		Intent i = new Intent(this, CalendarSpinner.class);
		DateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
		i.putExtra("date", getHInicioSp().getText().toString());
		// Today is passed as "fechaSombreo" to the calendar.
		i.putExtra("fechaSombreo", formatoFecha.format(Calendar.getInstance().getTime()));
		i.putExtra("fechaSeleccionada", getHInicioSp().getText().toString());
		startActivityForResult(i, HINICIO_REQUEST);
	}

	public void hFinSpinnerOnClick(View v) {
		Intent i = new Intent(this, CalendarSpinner.class);
		i.putExtra("date", getHfinSp().getText().toString());
		// The exit calendar gets the day before the entry as "fechaSombreo"; entry day D sends
		// D-1, and with no entry today is sent.
		Calendar diaAnteriorHini = Calendar.getInstance();
		if (getHInicio() != null) {
			diaAnteriorHini.setTime(getHInicio());
			diaAnteriorHini.add(Calendar.DATE,-1);
		}
		DateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
		String fechaInicio=formatoFecha.format((getHInicio()==null) ? Calendar.getInstance().getTime() : diaAnteriorHini.getTime());

		i.putExtra("fechaSombreo", fechaInicio);
		i.putExtra("fechaSeleccionada", getHfinSp().getText().toString());
		startActivityForResult(i, HFIN_REQUEST);
	}

	public void importeSpinnerOnClick(View v) {

		// Fixed-price services (getFixed() == 1) do not let the user pick an amount.
		if (getServiciopoi().getFixed() != 1) {

			Intent i = new Intent(this, WheelSpinner.class);
			i.putExtra("tipo", "importe");
			i.putExtra("importeAnterior", getImporte());
			if (getServicio() != null) {
				i.putExtra("maxValue", getServicio().getMax());
				i.putExtra("minValue", getServicio().getMin());
			}
			startActivityForResult(i, IMPORTE_REQUEST);
		}
	}

	public void cancelarOnClick(View v) {
		finish();
	}

	public void aceptarOnClick(View v) {

		if(aceptable){

			Boolean todoOK = true;

			// Checks run in order and stop at the first failure: zone, entry, exit, vehicle, then
			// the payment fields.
			if (todoOK && getPoi() == null) {
				todoOK = false;
				showMensaje(getBaseContext(), "Selecciona aparcamiento.", Toast.LENGTH_LONG);
			}

			if (todoOK && getHInicio() == null) {
				todoOK = false;
				showMensaje(getBaseContext(), "Selecciona fecha de entrada.", Toast.LENGTH_LONG);
			}

			if (todoOK && getHFin() == null) {
				todoOK = false;
				showMensaje(getBaseContext(), "Selecciona fecha de salida.", Toast.LENGTH_LONG);
			}

			if (todoOK && getVehiculo() == null) {
				// An empty plate falls back to RestClient.deviceID; a non-empty plate that fails
				// validation shows a format toast and blocks the purchase.
				String matricula = Funciones.comprobarMatricula(getMatriculaet().getText().toString());
				/*Poniendo como matricula el device ID*/
				if (getMatriculaet().getText().toString() == null || getMatriculaet().getText().toString().isEmpty()){
					matricula = RestClient.deviceID;
				}
				if (matricula != null) {
					setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", matricula, false, 0));

				} else {
					showMensaje(getBaseContext(), "\u00a1Formato de matr\u00edcula incorrecta. No introduzca espacios ni guiones!", Toast.LENGTH_LONG);

				}
				if (matricula != null) {
					todoOK = true;
				} else {
					todoOK = false;
				}

			}

			/**
		 * ****************COMPROBACIONES CAMPOS MDPUSUARIO **********************
		 */
			if (todoOK && getMdpUsuario() == null) {
				// Without a saved method the dynamic card/email fields must pass comprobaciones.
				todoOK = comprobaciones();
			}

			if (todoOK) {
				if (getMdpUsuario() != null) {
					// Fixed-price services are quoted at pay time: the PAGAR request opens the
					// confirmation in onPostExecute.
					if (getServiciopoi().getFixed() == 1) {

						tareaquotation = new MiTareaServiceQuotation(TipoQuotation.PAGAR);
						tareaquotation.execute();

					} else {

						// A running or scheduled quote will fill this in, so the user is only told
						// to wait.
						if (getQuotation() == null) {
							showMensaje(this, getString(R.string.calculandoimporte), Toast.LENGTH_SHORT);
							//no lanzar quotation a mano si ya saltara por el Runnable
						} else {

							// importeBase is amount minus commission and importeServicio is amount
							// plus discount: amount 10.00, commission 0.50 and discount 1.00 give
							// base "9.50" and service "11.00".
							DecimalFormat formatter = new DecimalFormat("0.00");
							Intent i = new Intent(this, VistaConfirmarPago.class);
							i.putExtra("mensajeTratamientoFecha", generarMensajeTratamientoDeFechasVentanaConfirmacion());
							i.putExtra("importe", formatter.format(getImporte()));
							i.putExtra("importeBase", formatter.format(getImporte() - getQuotation().getComAmount()));
							i.putExtra("comision", formatter.format(getQuotation().getComAmount()));
							i.putExtra("importeTotal", formatter.format(getImporte()) + " €");
							i.putExtra("hinicio", getQuotation().getStart().toLocaleString());
							i.putExtra("hfin", getQuotation().getTimeOut().toLocaleString());
							i.putExtra("zona", getPoi().getNombre());
							if (getPoisec() != null) {
								i.putExtra("ubicacion", getPoisec().getNombre());
							} else {
								i.putExtra("ubicacion", "");
							}
							i.putExtra("servicio", getServicio().getNombre());
							i.putExtra("vehiculo", getVehiculo().getNumber());

							i.putExtra("importeServicio", formatter.format(quotation.getAmount() + quotation.getDiscount()));
							i.putExtra("importeDescuento", getQuotation().getDiscount());

							startActivityForResult(i, CONFIRMAR_REQUEST);
							// Stops the refresh cycle while confirmation is open so the quote
							// being confirmed is not replaced; a cancel result restarts it.
							mHandler.removeCallbacks(quotationRun);
							if (tareaquotation != null) {
								tareaquotation.cancel(true);
							}
							aceptable = false;
						}
					}
				} else {

					// Without a saved method, a missing quote is requested in PAGARSINMDPUSUARIO
					// mode, which opens confirmation when it arrives.
					if (getQuotation() == null) {
						Funciones.log("Quotation", "2mHandler");
						reiniciarQuotation(TipoQuotation.PAGARSINMDPUSUARIO);
					} else {

						DecimalFormat formatter = new DecimalFormat("0.00");
						Intent i = new Intent(this, VistaConfirmarPago.class);
						i.putExtra("mensajeTratamientoFecha", generarMensajeTratamientoDeFechasVentanaConfirmacion());
						i.putExtra("importe", formatter.format(getImporte()));
						i.putExtra("importeBase", formatter.format(getImporte() - getQuotation().getComAmount()));
						i.putExtra("comision", formatter.format(getQuotation().getComAmount()));
						i.putExtra("importeTotal", formatter.format(getImporte()) + " €");
						i.putExtra("hinicio", getQuotation().getStart().toLocaleString());
						i.putExtra("hfin", getQuotation().getTimeOut().toLocaleString());
						i.putExtra("zona", getPoi().getNombre());
						if (getPoisec() != null) {
							i.putExtra("ubicacion", getPoisec().getNombre());
						} else {
							i.putExtra("ubicacion", "");
						}
						i.putExtra("servicio", getServicio().getNombre());
						i.putExtra("vehiculo", getVehiculo().getNumber());
						// Tells the confirmation screen not to ask for a PIN, since the typed card
						// fields are used.
						i.putExtra("firmaOcultada", true);
						i.putExtra("importeServicio", formatter.format(quotation.getAmount() + quotation.getDiscount()));
						i.putExtra("importeDescuento", getQuotation().getDiscount());

						startActivityForResult(i, CONFIRMAR_REQUEST);
						mHandler.removeCallbacks(quotationRun);
						if (tareaquotation != null) {
							tareaquotation.cancel(true);
						}
						aceptable = false;


					}
				}
			}
	}


	}

	/**
	 * Created while the activity is constructed, so quotationRun is posted to the main thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The single current quote request; each restart cancels it and creates a replacement.
	 */
	private MiTareaServiceQuotation tareaquotation;

	/**
	 * Optional type argument: none means CONSULTAR. A cancelled AsyncTask does not reach
	 * onPostExecute, so when several setters restart in a row only the last request can update the
	 * screen.
	 */
	private void reiniciarQuotation(TipoQuotation... tipoquotation) {
		Funciones.log("Quotation", "SE REINICIAAAAAA!!!");

		TipoQuotation tipoQuotationAux = null;
		if (tipoquotation != null && tipoquotation.length > 0) {
			tipoQuotationAux = tipoquotation[0];
		}
		mHandler.removeCallbacks(quotationRun);
		if (tareaquotation != null) {
			tareaquotation.cancel(true);
		}
		// Clearing the quote also clears the amount and cost labels, which show "--" until the new
		// answer arrives.
		setQuotation(null);
		if (tipoQuotationAux == null) {
			tareaquotation = new MiTareaServiceQuotation();
		} else {
			tareaquotation = new MiTareaServiceQuotation(tipoQuotationAux);
		}
		tareaquotation.execute();

	}

	/**
	 * Posted by onPostExecute to run five seconds before the quote expires and fetch a new one.
	 */
	public Runnable quotationRun = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(quotationRun);

			Funciones.log("Quotation", "1mHandler");
			reiniciarQuotation();
			Funciones.log("Quotation", "7null");
		}
	};

	/**
	 * CONSULTAR refreshes the shown amounts; PAGAR quotes a fixed-price service at pay time with a
	 * saved method; PAGARSINMDPUSUARIO quotes at pay time without one. Both pay modes open the
	 * confirmation screen.
	 */
	public enum TipoQuotation {
		CONSULTAR, PAGAR, PAGARSINMDPUSUARIO
	}

	private class MiTareaServiceQuotation extends AsyncTask {
		/**
		 * Set only when the amount equals the service maximum; onPostExecute then stores the
		 * quoted amount as the new maximum.
		 */
		Servicio servicio;
		TipoQuotation tipoQuotation;

		public MiTareaServiceQuotation() {
			this.tipoQuotation = TipoQuotation.CONSULTAR;
		}

		public MiTareaServiceQuotation(TipoQuotation tipo) {
			this.tipoQuotation = tipo;
		}

		@Override
		protected void onPreExecute() {
			if (!isCancelled() && getServiciopoi() != null) {
				// Fixed-price services in CONSULTAR mode skip the setup; the progress dialog
				// appears only in the pay modes.
				if (getServiciopoi().getFixed() != 1
						|| (getServiciopoi().getFixed() == 1 && this.tipoQuotation == TipoQuotation.PAGAR)
						|| tipoQuotation == TipoQuotation.PAGARSINMDPUSUARIO) {
					if (getImporte().equals(getServicio().getMax()))
						this.servicio = getServicio();

					mHandler.removeCallbacks(quotationRun);
					Funciones.log("Quotation", "4mHandler");
				}
				if ((isActivityRunning() && getServiciopoi().getFixed() == 1 && this.tipoQuotation == TipoQuotation.PAGAR)
						|| tipoQuotation == TipoQuotation.PAGARSINMDPUSUARIO)
					dialog.show();

			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Pide al servidor la quotation para las fechas elegidas
			if (isActivityRunning() && !isCancelled() && getHInicio() != null && getHFin() != null && getPoi() != null
					&& getServiciopoi() != null) {
				// A request needs dates, zone and service link. Fixed-price services are quoted
				// only in PAGAR mode, so a fixed one in PAGARSINMDPUSUARIO mode returns null. The
				// exit is sent as 00:00:01 of the exit day, the plate falls back to the device id,
				// a missing location is sent as 0, and the payment id comes from the saved method
				// or else the server.
				if (getServiciopoi().getFixed() != 1 || (getServiciopoi().getFixed() == 1 && this.tipoQuotation == TipoQuotation.PAGAR)) {
					Calendar fin = Calendar.getInstance();
					fin.setTime(getHFin());
					fin.set(Calendar.HOUR_OF_DAY, 0);
					fin.set(Calendar.MINUTE, 0);
					fin.set(Calendar.SECOND, 1);
					return RestClient.ServiceQuotation(PagoReserva.this, getHInicio(), fin.getTime(),
							getServicio().get_id(), null,
							getVehiculo() == null ? RestClient.deviceID : getVehiculo().getNumber(),
							getPoi().getId(), getPoisec() == null ? 0 : getPoisec().getId(),
							(getMdpUsuario() == null) ? getMdpServer().getId() : getMdpUsuario().getMdp().getId(), null, 0,
							null);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object resultado) {
			// Mirrors onPreExecute: the dialog is dismissed only in the pay modes.
			if ((isActivityRunning() && getServiciopoi() != null && getServiciopoi().getFixed() == 1 && tipoQuotation == TipoQuotation.PAGAR)
					|| tipoQuotation == TipoQuotation.PAGARSINMDPUSUARIO) {
				dialog.dismiss();
			}
			if (isActivityRunning() && resultado instanceof ResultWs && !isCancelled()) {
				ResultWs resultWs = (ResultWs) resultado;
				if (resultWs != null) {

					// Error -10 offers to move to a neighbouring zone from the full list: the next
					// one if it exists, otherwise the previous one. With three zones and the
					// current at index 2 it moves to index 1; a single zone leaves the choice as
					// it is.
					if (resultWs.getErrorCode() == -10) {

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(PagoReserva.this);
						alertDialog.setMessage(resultWs.getErrorString());
						alertDialog.setPositiveButton(getString(R.string.aceptar),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											List<Poi> listaPois = getHelper().getPoiDao().queryForAll();
											int indice = listaPois.indexOf(getPoi());
											if (indice != -1 && indice + 1 < listaPois.size()) {
												setPoi(listaPois.get(indice + 1));
											} else if (indice != -1 && indice != 0 && indice - 1 < listaPois.size()) {
												setPoi(listaPois.get(indice - 1));
											}
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								});
						alertDialog.show();
					} else if (resultWs.getErrorCode() < 0) {

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(PagoReserva.this);
						alertDialog.setMessage(resultWs.getErrorString());
						alertDialog.setPositiveButton(getString(R.string.aceptar),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						alertDialog.show();
					} else {

						// Positive codes other than 2 and 3 show their message, but the quote in
						// the result is still processed below.
						if (resultWs.getErrorCode() > 0) {

							// alternativas de compra
							if (resultWs.getErrorCode() == 2 || resultWs.getErrorCode() == 3) {

							} else {
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(PagoReserva.this);
								alertDialog.setMessage(resultWs.getErrorString());
								alertDialog.setPositiveButton(getString(R.string.aceptar),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										});

								alertDialog.show();
							}
						}

						Quotation quotation = (Quotation) resultWs.getResultado();

						if (quotation != null) {
							Funciones.log("Quotation", "Resultado=" + quotation.toString());
							Calendar inicio = Calendar.getInstance();
							inicio.setTime(quotation.getStart());
							Calendar fin = Calendar.getInstance();
							fin.setTime(quotation.getTimeOut());

							// A quote must start at midnight and not before the chosen entry.
							// Otherwise the entry moves and the quote is requested again: a start
							// of D 10:00 moves the entry to D+1 00:00, and a start before the
							// entry moves it back to the start's own day at midnight.
							if (quotation.getStart().before(getHInicio())
									|| inicio.get(Calendar.HOUR_OF_DAY) != ZERO || inicio.get(Calendar.MINUTE) != ZERO
									|| inicio.get(Calendar.SECOND) != ZERO) {
								if(reintentosPorQuotationIncorrecto<=MAXIMO_REINTENTOS_POR_QUOTATION_INCORRECTO) {
									reintentosPorQuotationIncorrecto++;

									if (!quotation.getStart().before(getHInicio()))
										inicio.add(Calendar.DAY_OF_YEAR, 1);
									Calendar diaAyer0 = Funciones.setHour0(inicio);

									setHInicio(diaAyer0.getTime());
									reiniciarQuotation();
									Funciones.log("Quotation", "15null");
								}else{
									showMensaje(getApplicationContext(),getResources().getString(R.string.error_maximo_reintentos_por_quotation_incorrecto_superado),Toast.LENGTH_LONG);
								}
							} else {

								// Accepted quote: the retry counter is reset and setQuotation
								// updates the amounts and date messages.
								reintentosPorQuotationIncorrecto = 0;

								quotation.setTimeOut(fin.getTime());
								setQuotation(quotation);
								Funciones.log("Quotation", "5" + ((quotation == null) ? "null" : "!null"));
								if (servicio != null) {
									servicio.setMax(quotation.getAmount());
									try {
										getHelper().getServicioDao().update(servicio);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}

								if (isActivityRunning()) {
									if (getServicio() != null && getImporte() != null && getPoi() != null) {
										// Refresh delay is (expire - 5) seconds in milliseconds,
										// so expire 60 gives 55000 ms; expire 5 or less makes the
										// refresh run immediately.
										mHandler.postDelayed(quotationRun, (quotation.getExpire() - 5) * 1000);
										Funciones.log("Quotation", "3mHandler");
									}
								}

								if ((getServiciopoi().getFixed() == 1 && tipoQuotation == TipoQuotation.PAGAR)
										|| tipoQuotation == TipoQuotation.PAGARSINMDPUSUARIO) {
									DecimalFormat formatter = new DecimalFormat("0.00");
									// In the pay modes the confirmation is opened straight from
									// here, with the same extras aceptarOnClick sends.
									Intent i = new Intent(PagoReserva.this, VistaConfirmarPago.class);
									i.putExtra("mensajeTratamientoFecha", generarMensajeTratamientoDeFechasVentanaConfirmacion());
									i.putExtra("importe", formatter.format(getImporte()));
									i.putExtra("importeBase", formatter.format(getImporte() - getQuotation().getComAmount()));
									i.putExtra("comision", formatter.format(getQuotation().getComAmount()));
									i.putExtra("importeTotal", formatter.format(getImporte()) + " €");
									i.putExtra("hinicio", getQuotation().getStart().toLocaleString());
									i.putExtra("hfin", getQuotation().getTimeOut().toLocaleString());
									i.putExtra("zona", getPoi().getNombre());
									if (getPoisec() != null) {
										i.putExtra("ubicacion", getPoisec().getNombre());
									} else {
										i.putExtra("ubicacion", "");
									}
									i.putExtra("servicio", getServicio().getNombre());
									i.putExtra("vehiculo", getVehiculo().getNumber());
									i.putExtra("firmaOcultada",tipoQuotation == TipoQuotation.PAGARSINMDPUSUARIO);
									i.putExtra("importeServicio", formatter.format(quotation.getAmount() + quotation.getDiscount()));
									i.putExtra("importeDescuento", getQuotation().getDiscount());

									startActivityForResult(i, CONFIRMAR_REQUEST);
									mHandler.removeCallbacks(quotationRun);
									if (tareaquotation != null) {
										tareaquotation.cancel(true);
									}
									aceptable = false;
								}

							}
						}
					}

				}
			}
		}
	}

	public boolean comprobaciones() {
		boolean todoOK = false;

		/*************************************************
		 * COMPROBACION DE LOS CAMPOS: MAIL, TARJETA Y FECHA
		 ********************************************************/

		int num_item = 0;
		if (result != null) {
			// First pass: each input is matched in full against its row's regex, case-insensitive.
			// An empty regex or one that fails to compile skips the check; the first mismatch
			// shows a toast naming the field and returns false.
			for (int j = 0; j < result.length; j++) {
				num_item = j;
				// obtenemos la view con el id de los elementos realimentados
				// por los parametros
				View v_aux = findViewById(j);
				String valor = null;
				if (v_aux instanceof EditText) {
					EditText campo_aux = (EditText) v_aux;
					valor = campo_aux.getText().toString();
				} else if (v_aux instanceof TextView) {
					TextView campo_aux = (TextView) v_aux;
					valor = campo_aux.getText().toString();
				}
				// obtenemos la expresión regular para verificar el valor
				// introducido
				String exregular = result[j][1];

				// si existe algun valor
				if (exregular.length() > 0 && valor != null) {
					Pattern pattern = null;
					try {
						// validamos la expresion regular con el flag
						pattern = Pattern.compile(exregular, Pattern.CASE_INSENSITIVE);
						Funciones.log("", "exp regular v\u00e1lida: " + exregular.toString());
					} catch (Exception e) {
						Funciones.log("", "exp regular NOo v\u00e1lida: " + exregular);
					}
					if (pattern != null) {
						// comprobamos la expresion regular
						if (!pattern.matcher(valor).matches()) {
							showMensaje(getApplicationContext(),
									"El formato del campo " + result[num_item][0] + " no es correcto.", Toast.LENGTH_LONG);
							return false;
						}
					}
				} // fin comprobaciones exp regular
			}
		}

		// The alias is computed here so it is ready when the method is saved later.
		try {
			if(getMdpServer() != null){

				if(getMdpServer().getInterno() == 1){
					if(editTextMail != null){
						alias = editTextMail.getText().toString();
					}else
						alias = "Cuenta";
				}else{
					if(editTextTarjeta != null && editTextTarjeta.getText().toString().length() > 4)
						alias = getMdpServer().getfName() + " x-" + editTextTarjeta.getText().toString().substring(editTextTarjeta.getText().toString().length() - 4);
					else
						alias = "Tarjeta Bancaria";
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		Funciones.log("Test", "Alias=" + alias);
		/*************************************** FIN ALIAS ***************************************/
		boolean stop = getMdpServer() != null && result == null;
		if(getMdpServer() != null && result != null){
			for (int j = 0; j < result.length && !stop; j++) {
				// obtenemos la view con el id de los elementos realimentados
				// por los parametros
				View v_aux = findViewById(j);
				String valor = null;
				if (v_aux instanceof EditText) {
					EditText campo_aux = (EditText) v_aux;
					valor = campo_aux.getText().toString();
				} else if (v_aux instanceof TextView) {
					TextView campo_aux = (TextView) v_aux;
					valor = campo_aux.getText().toString();
				}
				if (valor != null) {
					if (valor.length() == 0) {
						stop = true;
					}
				}
			}
		}

		if (!stop)
			todoOK = true;

		// Any failure from the second pass shows one generic "missing parameters" dialog.
		if (!todoOK) {
			AlertDialog.Builder info = new AlertDialog.Builder(this);
			info.setTitle("Notificaci\u00f3n");
			info.setMessage("No ha especificado todos los par\u00e1metros");
			info.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog ventana = info.create();
			ventana.show();
		}

		return todoOK;
	}

	public void mdpSpinnerOnClick(View v) {
		Intent i = new Intent(this, SearchSpinner.class);
		i.putExtra("tipo", "mdp");
		// Sends the current method and service so the picker can mark the selection and filter
		// methods.
		if (getMdpUsuario() != null) {
			i.putExtra("id", getMdpUsuario().get_id());
		}
		if (getServicio() != null) {
			i.putExtra("servicio", getServicio().get_id());
		}
		i.putExtra("titulo", "Seleccione Medio de Pago");
		i.putExtra("viewId", v.getId());
		startActivityForResult(i, MDP_REQUEST);
	}

	public void OnClickSelectVehicle(View v) {
		new SelectVehicleDialog(this, this).show();
	}

	@Override
	public void onVehicleSelected(Vehicle v) {
		setVehiculo(v);
	}

	/**
	 * This and the other view getters look the view up on first use and cache it; the setters only
	 * replace the cache.
	 */
	public TextView getLugarsp() {
		if (lugarsp == null) {
			lugarsp = findViewById(R.id.lugarsp);
		}
		return lugarsp;
	}

	public void setLugarsp(TextView lugarsp) {
		this.lugarsp = lugarsp;
	}

	public TextView getCondicionessp() {
		if (condicionessp == null) {
			condicionessp = findViewById(R.id.condicionestv);
		}
		return condicionessp;
	}

	public void setCondicionessp(TextView condicionessp) {
		this.condicionessp = condicionessp;
	}

	public TextView getVehiculosp() {
		if (vehiculosp == null) {
			vehiculosp = findViewById(R.id.vehiculosp);
		}
		return vehiculosp;
	}

	public void setVehiculosp(TextView vehiculosp) {
		this.vehiculosp = vehiculosp;
	}

	public TextView getServiciosp() {
		if (serviciosp == null) {
			serviciosp = findViewById(R.id.serviciosp);
		}
		return serviciosp;
	}

	public View getServicioly() {
		if (servicioly == null){
			servicioly = findViewById(R.id.servicioly);
		}
		return servicioly;
	}

	public View getGestionFechasly() {
		if (gestionFechasly == null)
			gestionFechasly = findViewById(R.id.gestion_fechas_ly);
		return gestionFechasly;
	}

	public View getServicioADescuentoly() {
		if (servicioADescuentoly == null)
			servicioADescuentoly = findViewById(R.id.pago_sare_servicio_a_descuento_ly);
		return servicioADescuentoly;
	}

	public View getImportesply() {
		if (importesply == null){
			importesply = findViewById(R.id.importesp_ly);
		}
		return importesply;
	}

	public TextView getGestionFechasTv() {
		if (gestionFechasTv == null)
			gestionFechasTv = findViewById(R.id.gestion_fechas_tv);
		return gestionFechasTv;
	}

	public void setServiciosp(TextView serviciosp) {
		this.serviciosp = serviciosp;
	}

	public ScrollView getScroll() {
		if (scroll == null) {
			scroll = findViewById(R.id.pago_sare_scroll);
		}
		return scroll;
	}

	public void setScroll(ScrollView scroll) {
		this.scroll = scroll;
	}

	public ProgressBar getProgressbar() {
		if (progressbar == null) {
			progressbar = findViewById(R.id.progress);
		}
		return progressbar;
	}

	public void setProgressbar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}

	public Servicio getServicio() {

		if (servicio == null) {
			try {
				if (getPoi() != null) {
					// Default service is the first linked one with prepaid == 1; its link is
					// cached as serviciopoi, and the service row is hidden when the zone has one
					// link or none.
					QueryBuilder<ServicioPoi, Integer> servicioPoiStoreQB = getHelper().getServicioPoiDao().queryBuilder();
					servicioPoiStoreQB.where().eq("poi__id", this.poi.getId());
					List<ServicioPoi> lstservicioPoi = servicioPoiStoreQB.query();
					if (!lstservicioPoi.isEmpty()) {
						for (ServicioPoi servicioPoi : lstservicioPoi) {
							if(servicioPoi.getServicio().getPrepaid().equals(1)) {
								this.servicio = servicioPoi.getServicio();
								setServiciopoi(servicioPoi);
								break;
							}
						}

						if(lstservicioPoi.size() <= 1){
							getServicioly().setVisibility(View.GONE);
						}else{
							getServicioly().setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return servicio;
	}

	public void setServicio(Servicio servicio) {

		// On a change, the first saved payment method whose server is linked to this service is
		// selected (join ServicioMDP to MDPServer to MDPUsuario, distinct), then the zone-service
		// link row is cached for the fixed-price checks.
		if (this.servicio == null || !this.servicio.equals(servicio)) {
			this.servicio = servicio;
			try {
				if (getServicio() != null && getPoi() != null) {

					QueryBuilder<ServicioMDP, Integer> servicioMDPA = getHelper().getServicioMDPDao().queryBuilder();
					servicioMDPA.query();
					servicioMDPA.where().eq("servicio__id", getServicio().get_id());
					QueryBuilder<MDPServer, String> mdpServerA = getHelper().getMDPServerDao().queryBuilder();
					mdpServerA.join(servicioMDPA);
					QueryBuilder<MDPUsuario, Integer> mdpusuarioA = getHelper().getMDPUsuarioDao().queryBuilder();
					mdpusuarioA.distinct();
					mdpusuarioA.join(mdpServerA);
					List<MDPUsuario> lstMDPUsuario = mdpusuarioA.query();
					if(!lstMDPUsuario.isEmpty()){
						setMdpUsuario(lstMDPUsuario.get(0));
					}


					QueryBuilder<ServicioPoi, Integer> servicioPoiStoreQB = getHelper().getServicioPoiDao().queryBuilder();

					servicioPoiStoreQB.where().eq("poi__id", getPoi().getAutoId()).and()
							.eq("servicio__id", getServicio().get_id());

					List<ServicioPoi> lstservicioPoi = servicioPoiStoreQB.query();
					if (!lstservicioPoi.isEmpty()) {
						setServiciopoi(lstservicioPoi.get(0));
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// The amount is cleared so getImporte falls back to the new service's maximum until a
			// quote arrives.
			setImporte(null);
			if (getServiciosp() != null) {
				getServiciosp().setText(getServicio().getNombre());
			}
			getNombreServicioTv().setText(getServicio().getNombre());

			if (getMdpsp() != null && mdpUsuario != null) {
				getMdpsp().setText(mdpUsuario.getNombre());
			}

			Funciones.log("Quotation", "11null");
			reiniciarQuotation();
		}
	}

	public MDPUsuario getMdpUsuario() {

		if (mdpUsuario == null) {
			try {
				// Default method is the first saved one, whatever its service.
				QueryBuilder<MDPUsuario, Integer> mdpusuarioA = getHelper().getMDPUsuarioDao().queryBuilder();
				mdpusuarioA.distinct();
				List<MDPUsuario> lstMdpUsuario = mdpusuarioA.query();
				if(!lstMdpUsuario.isEmpty()){
					this.mdpUsuario = lstMdpUsuario.get(0);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return mdpUsuario;
	}

	public MDPServer getMdpServer() {

		if (mdpServer == null) {
			try {
				List<MDPServer> lstMdpServer = getHelper().getMDPServerDao().queryForAll();
				if(!lstMdpServer.isEmpty()){
					// Takes the second server row when there is more than one, otherwise the
					// first: three rows give index 1, one row gives index 0. The list is stored by
					// MiTareaListMDP and cached after the first read.
					this.mdpServer = lstMdpServer.get(lstMdpServer.size() > 1 ? 1 : 0);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return mdpServer;
	}

	public void setMdpUsuario(MDPUsuario mdpUsuario) {

		// The label is refreshed even for the same method; only a different one restarts the
		// quote. Null clears the method and the label without a restart.
		if (mdpUsuario != null){

			if (getMdpsp() != null && mdpUsuario != null && mdpUsuario.getNombre() != null) {
				getMdpsp().setText(mdpUsuario.getNombre());
			}
			if (this.mdpUsuario == null || !this.mdpUsuario.equals(mdpUsuario)) {
				this.mdpUsuario = mdpUsuario;

				Funciones.log("Quotation", "8null");
				reiniciarQuotation();
			}
		}else{
			this.mdpUsuario = null;
			if (getMdpsp() != null){
				getMdpsp().setText("");
			}
		}

	}

	public TextView getMdpsp() {
		if (mdpsp == null) {
			mdpsp = findViewById(R.id.mdpsp);
		}
		return mdpsp;
	}

	public void setMdpsp(TextView mdpsp) {
		this.mdpsp = mdpsp;
	}

	public TextView getHInicioSp() {
		if (hiniciosp == null) {
			hiniciosp = findViewById(R.id.horainiciosp);
		}
		return hiniciosp;
	}

	public void setHInicioSp(TextView hiniciosp) {
		this.hiniciosp = hiniciosp;
	}

	public TextView getHfinSp() {
		if (hfinsp == null) {
			hfinsp = findViewById(R.id.horafinsp);
		}
		return hfinsp;
	}

	public void setHfinSp(TextView hfinsp) {
		this.hfinsp = hfinsp;
	}

	public Date getHFin() {
		return hFin;
	}

	public void setHFin(Date hFin) {
		// Null only clears the label; the stored exit date is kept.
		if (hFin != null) {
			if (getHfinSp() != null && hFin != null) {
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				getHfinSp().setText(formatter.format(hFin));
			}
			if (this.hFin == null || !this.hFin.equals(hFin)) {
				this.hFin = hFin;
			}
		} else {
			getHfinSp().setText("");
		}
	}

	public Date getHInicio() {
		return hInicio;
	}

	public void setHInicio(Date hInicio) {
		if (hInicio != null) {
			Calendar inicio = Funciones.setHour0(hInicio);
			// If the entry day falls after the exit day, the exit moves to the entry's day of
			// year, keeping its time plus one second: exit D 00:00:01 with entry D+2 becomes D+2
			// 00:00:02. The chosen-exit calendar follows, and only this case restarts the quote
			// here; other callers restart it themselves.
			Calendar fin = Funciones.setHour0(getHFin());
			Calendar nueva_inicio = Calendar.getInstance();
			// si la entrada queda despues de la salida se mueve la salida a ese dia
			if (getHFin() != null && inicio.after(fin)) {
				nueva_inicio.setTime(getHFin());
				nueva_inicio.set(Calendar.DAY_OF_YEAR, inicio.get(Calendar.DAY_OF_YEAR));
				nueva_inicio.add(Calendar.SECOND, 1);
				setHFin(nueva_inicio.getTime());

				Calendar checkIn = Funciones.setHour0(nueva_inicio);
				setCFinElegida0(checkIn);

				getGestionFechasly().setVisibility(View.GONE);
				Funciones.log("Quotation",
						"entra sethinicio" + inicio.toString() + "   " + fin.toString());

				reiniciarQuotation();
			}

			if (getHInicioSp() != null && hInicio != null) {
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				getHInicioSp().setText(formatter.format(hInicio));
			}
			if (this.hInicio == null || !this.hInicio.equals(hInicio)) {
				this.hInicio = hInicio;
			}
		} else {
			// Null only clears the label; the stored entry date is kept.
			getHInicioSp().setText("");
		}

	}

	public Calendar getCInicioElegida0() {
		// When no day was recorded, it is parsed from the label in RestClient.TIME_ZONE at
		// midnight; an empty label gives null.
		if (cInicioElegida0 == null) {
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			formatter.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
			try {
				cInicioElegida0 = (!(getHInicioSp().getText().equals("")))
						? Funciones.setHour0(formatter.parse(getHInicioSp().getText().toString())) : null;
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return cInicioElegida0;
	}

	public void setCInicioElegida0(Calendar cInicioElegida0) {

		this.cInicioElegida0 = cInicioElegida0;
	}

	public Calendar getCFinElegida0() {
		if (cFinElegida0 == null) {
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			formatter.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
			try {
				cFinElegida0 = (!(getHfinSp().getText().equals(""))) ? Funciones.setHour0(formatter.parse(getHfinSp().getText().toString())) : null;
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return cFinElegida0;
	}

	public void setCFinElegida0(Calendar cFinElegida0) {

		this.cFinElegida0 = cFinElegida0;
	}

	public TextView getImportesp() {
		if (importesp == null) {
			importesp = findViewById(R.id.importesp);
		}
		return importesp;
	}

	public EditText getMatriculaet() {
		if (editTextMatricula == null) {
			editTextMatricula = findViewById(R.id.editTextMatricula);
		}
		return editTextMatricula;
	}

	public TextView getDescuentoImporteTv() {
		if (descuentoImporteTv == null) {
			descuentoImporteTv = findViewById(R.id.sare_compra_importe_descuento);
		}
		return descuentoImporteTv;
	}

	public View getDescuentoLy() {
		if (descuentoLy == null) {
			descuentoLy = findViewById(R.id.sare_compra_descuento_ly);
		}
		return descuentoLy;
	}

	public TextView getNombreServicioTv() {
		if (nombreServicioTv == null) {
			nombreServicioTv = findViewById(R.id.sare_compra_nombre_servicio);
		}
		return nombreServicioTv;
	}

	public TextView getImporteServicioTv() {
		if (importeServicioTv == null) {
			importeServicioTv = findViewById(R.id.sare_compra_importe_servicio);
		}
		return importeServicioTv;
	}

	public void setImportesp(TextView importesp) {
		this.importesp = importesp;
	}

	private void crearTiquet() {
		// The ticket price is quote amount plus commission; the start is used both as start and as
		// the third date argument. The ticket is stored in TitlesDB and its notice setting is
		// saved under its title.
		Ticket ticket = new Ticket(System.currentTimeMillis(), isAvisos(), getPoi(), getPoisec(),
				getQuotation().getAmount() + getQuotation().getComAmount(), getQuotation().getStart(),
				getQuotation().getTimeOut(), getQuotation().getStart(), getServicio(), getVehiculo().getNumber(),
				getVehiculo().getColor(), "", "" + getQuotation().get_id(), "", (getServicio().getLetStop().equals(1)) ? true : false,
				new ArrayList<Integer>(), new ArrayList<String>(), new ArrayList<String>());
		TitlesDB.getInstance().addTicket(ticket);
		ApplicationPreferences.getInstance().saveTicketAviso(ticket.getTitulo(), ticket.getAvisos());

		if (isAvisos()) {
			// The notification id is the quote id parsed as int, and the PendingIntent request
			// code is the ticket id; FLAG_IMMUTABLE is added on Android M and later.
			long when = System.currentTimeMillis();
			String messageItemQuotation = "Caduca: " + getQuotation().getTimeOut().toLocaleString();
			String contentTitleQuotation = getServicio().getNombre() + " " + ticket.getVehiculoString()
					+ " - " + getPoi().getNombre();

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.punto_verde_activo, messageItemQuotation, when);
			Intent notificationIntent = new Intent(this, VistaDetalleTicket.class);
			notificationIntent.putExtra("tipo", "interna");
			notificationIntent.putExtra("poi", getPoi().getId());
			notificationIntent.putExtra("titulo", contentTitleQuotation);
			notificationIntent.putExtra("idTitulo", ticket.getTitulo());
			notificationIntent.putExtra("mensaje", messageItemQuotation);
			PendingIntent contentIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				contentIntent = PendingIntent.getActivity(this, ticket.get_id().intValue(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				contentIntent = PendingIntent.getActivity(this, ticket.get_id().intValue(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			final Notification.Builder builder = new Notification.Builder(this)
					.setContentIntent(contentIntent).setSmallIcon(R.drawable.punto_verde_activo)
					.setContentText(messageItemQuotation).setContentTitle(contentTitleQuotation);
			notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Objects.requireNonNull(notificationManager).notify(Integer.parseInt(ticket.getQuotationId()), notification);
			int piditem = ticket.get_id().intValue();
			// Two alarms: a warning RestClient.time_tiquet_naranja ms before timeout (type 1, code
			// quote id + 10) and one at timeout (type 2, code quote id). Quote id 4521 gives codes
			// 4531 and 4521.
			int requestCode = Integer.valueOf(ticket.getQuotationId());
			AlarmReciverZA.setAlarm(getPoi().getId(), requestCode, contentTitleQuotation, ticket.get_id(),
					getQuotation().getTimeOut().toLocaleString(),
					getQuotation().getTimeOut().getTime() - (RestClient.time_tiquet_naranja), requestCode + 10, 1, ticket.getTitulo());

			AlarmReciverZA.setAlarm(getPoi().getId(), requestCode, contentTitleQuotation, ticket.get_id(),
					getQuotation().getTimeOut().toLocaleString(), getQuotation().getTimeOut().getTime(),
					requestCode, 2,ticket.getTitulo());
		}
	}

	public Quotation getQuotation() {
		return quotation;
	}

	public void setQuotation(Quotation quotation) {

		Funciones.log("Quotation", "setQuotation");
		// Equal quotes are skipped so the labels and dates are not recomputed.
		if (this.quotation == null || !this.quotation.equals(quotation)) {

			this.quotation = quotation;
			if (quotation == null) {
				setImporte(null);
				getImporteServicioTv().setText("-- \u20ac");
				getDescuentoImporteTv().setText("-- \u20ac");

			} else {
				// Amounts are applied only when both chosen days are known. The service cost is
				// amount plus discount, and the discount row appears only when the discount is
				// above 0.
				if(getCInicioElegida0() != null && getCFinElegida0() != null) {
					DecimalFormat formatter = new DecimalFormat("0.00");

					Funciones.log("", "Importe : " + quotation.getAmount());
					setImporte(quotation.getAmount());

					Double coste = quotation.getAmount() + quotation.getDiscount();
					getImporteServicioTv().setText(formatter.format(coste) + "\u20ac");

					if (quotation.getDiscount() > 0) {
						getDescuentoLy().setVisibility(View.VISIBLE);
						getDescuentoImporteTv().setText("-" + formatter.format(quotation.getDiscount()) + "\u20ac");
					} else {
						getDescuentoLy().setVisibility(View.GONE);
					}

					// Quote days, cut to midnight, are compared with the user's chosen days; any
					// difference shows the text from
					// generarMensajeTratamientoDeFechasVentanaCompra.
					Boolean inicioQuotDistintoSeleccionado = !(Funciones.setHour0(quotation.getStart()).equals(getCInicioElegida0()));
					Boolean finQuotDistintoSeleccionado = !(Funciones.setHour0(quotation.getTimeOut()).equals(getCFinElegida0()));
					Boolean finQuotDistintoSeleccionadoMenor = Funciones.setHour0(quotation.getTimeOut()).before(getCFinElegida0());
					Boolean inicioQuotDistintoSeleccionadoMayor = Funciones.setHour0(quotation.getStart()).after(getCInicioElegida0());

					if (!inicioQuotDistintoSeleccionado && !finQuotDistintoSeleccionado) {
						getGestionFechasly().setVisibility(View.GONE);
					} else {

						String mensaje = generarMensajeTratamientoDeFechasVentanaCompra();

						if (mensaje == null || mensaje.equals("")) {
							getGestionFechasly().setVisibility(View.GONE);
						} else {
							getGestionFechasTv().setText(Html.fromHtml(mensaje));
							getGestionFechasly().setVisibility(View.VISIBLE);
							puedoMostrarMensajeTratamientoFechas = false;
						}
					}

					// The shown dates follow the quote: a later start replaces the entry,
					// otherwise an earlier end replaces the exit. Chosen exit D+5 with quote end
					// D+3 shows D+3, while the chosen calendars keep the original choice for later
					// messages.
					if (inicioQuotDistintoSeleccionadoMayor) {
						setHInicio(quotation.getStart());
					} else if (finQuotDistintoSeleccionadoMenor) {
						setHFin(quotation.getTimeOut());
					}
				}
			}

		}

	}

	private String generarMensajeTratamientoDeFechasVentanaConfirmacion() {
		// el contexto y la lógica es diferente al generarMensajeTratamientoDeFechasVentanaCompra
		String mensaje = "";
		// Builds the confirmation text from chosen versus quoted days, checked in this order:
		// entry differs and exit earlier, entry differs, exit earlier, exit later. No difference
		// or missing data gives "".
		if(quotation != null && getCInicioElegida0() != null &&  getCFinElegida0() != null) {
			String fechaEntradaElegida = Funciones.formatearFechaExtenso(getCInicioElegida0().getTime());
			String fechaSalidaElegida = Funciones.formatearFechaExtenso(getCFinElegida0().getTime());

			Boolean fechaEntradaQuotationEsDiferenteAFechaEntradaElegida = !Funciones.setHour0(quotation.getStart()).equals(getCInicioElegida0());
			Boolean fechaSalidaQuotationEsMenorQueElegida = Funciones.setHour0(quotation.getTimeOut()).before(getCFinElegida0());
			Boolean fechaSalidaQuotationEsMayorQueElegida = Funciones.setHour0(quotation.getTimeOut()).after(getCFinElegida0());

			String fechaSalidaQuotation = Funciones.formatearFechaExtenso(quotation.getTimeOut());
			String fechaEntradaQuotation = Funciones.formatearFechaExtenso(quotation.getStart());

			Funciones.log("Calendar", "fechaSalidaQuotationEsMenorQueElegida=" + fechaSalidaQuotationEsMenorQueElegida);
			Funciones.log("Calendar", "Funciones.setHour0(quotation.getTimeOut())=" + Funciones.setHour0(quotation.getTimeOut()).toString());
			Funciones.log("Calendar", "getCFinElegida0()=" + getCFinElegida0().toString());

			if (fechaEntradaQuotationEsDiferenteAFechaEntradaElegida && fechaSalidaQuotationEsMenorQueElegida) {
				mensaje = "Seleccionaste "
						+ Funciones.htmlSetTextColor(fechaEntradaElegida, (getResources().getColor(R.color.resaltado_fechas)))
						+ " como fecha de entrada y el "
						+ Funciones.htmlSetTextColor(fechaSalidaElegida, (getResources().getColor(R.color.resaltado_fechas)))
						+ " como fecha de salida, pero el servicio seleccionado permite la compra a partir del "
						+ Funciones.htmlSetTextColor(fechaEntradaQuotation, (getResources().getColor(R.color.resaltado_fechas)))
						+ " hasta el " + Funciones.htmlSetTextColor(fechaSalidaQuotation, (getResources().getColor(R.color.resaltado_fechas)))
						+ ".";

			} else if (fechaEntradaQuotationEsDiferenteAFechaEntradaElegida) {

				mensaje = "Seleccionaste " + Funciones.htmlSetTextColor(fechaEntradaElegida, (getResources().getColor(R.color.resaltado_fechas)))
						+ " como fecha de entrada, pero el servicio seleccionado permite la compra a partir del "
						+ Funciones.htmlSetTextColor(fechaEntradaQuotation, (getResources().getColor(R.color.resaltado_fechas))) + ".";

			} else if (fechaSalidaQuotationEsMenorQueElegida) {

				mensaje = "Seleccionaste el " + Funciones.htmlSetTextColor(fechaSalidaElegida, (getResources().getColor(R.color.resaltado_fechas)))
						+ " como fecha de salida, pero el servicio seleccionado permite la compra hasta el "
						+ Funciones.htmlSetTextColor(fechaSalidaQuotation, (getResources().getColor(R.color.resaltado_fechas))) + ".";

			} else if (fechaSalidaQuotationEsMayorQueElegida) {

				mensaje = "Seleccionaste el " + Funciones.htmlSetTextColor(fechaSalidaElegida, (getResources().getColor(R.color.resaltado_fechas)))
						+ " como fecha de salida, pero por el mismo precio podr\u00e1s utilizar el parking hasta el "
						+ Funciones.htmlSetTextColor(fechaSalidaQuotation, (getResources().getColor(R.color.resaltado_fechas))) + ".";

			}
		}
		return mensaje;
	}

	private String generarMensajeTratamientoDeFechasVentanaCompra() {
		// el contexto y la lógica es diferente al generarMensajeTratamientoDeFechasVentanaConfirmacion
		String mensaje = "";
		// Same comparison for the form's own notice, with shorter texts; an exit later than chosen
		// tells the user the extra days cost nothing more.
		if(quotation != null && getCInicioElegida0() != null &&  getCFinElegida0() != null) {

			Boolean inicioQuotDistintoSeleccionado = !Funciones.setHour0(quotation.getStart()).equals(getCInicioElegida0());
			Boolean finQuotDistintoSeleccionadoMenor = Funciones.setHour0(quotation.getTimeOut()).before(getCFinElegida0());
			Boolean finTiQuotDistintoSeleccionadoMayor = Funciones.setHour0(quotation.getTimeOut()).after(getCFinElegida0());

			String fechaSalidaQuotation = Funciones.formatearFechaExtenso(quotation.getTimeOut());
			String fechaEntradaQuotation = Funciones.formatearFechaExtenso(quotation.getStart());

			if (inicioQuotDistintoSeleccionado && finQuotDistintoSeleccionadoMenor) {
				mensaje = "El servicio seleccionado permite compras con fechas desde el "
						+ Funciones.htmlSetTextColor(fechaEntradaQuotation, (getResources().getColor(R.color.resaltado_fechas)))
						+ " hasta el " + Funciones.htmlSetTextColor(fechaSalidaQuotation, (getResources().getColor(R.color.resaltado_fechas)))
						+ ".";
			} else if (inicioQuotDistintoSeleccionado) {

				mensaje = "El servicio seleccionado permite compras con fechas a partir del "
						+ Funciones.htmlSetTextColor(fechaEntradaQuotation, (getResources().getColor(R.color.resaltado_fechas))) + ".";

			} else if (finQuotDistintoSeleccionadoMenor) {

				mensaje = "El servicio seleccionado permite compras con fechas hasta el "
						+ Funciones.htmlSetTextColor(fechaSalidaQuotation, (getResources().getColor(R.color.resaltado_fechas))) + ".";

			} else if (finTiQuotDistintoSeleccionadoMayor) {

				mensaje ="Podr\u00e1s disfrutar de tu estancia hasta el " + Funciones.htmlSetTextColor(fechaSalidaQuotation, (getResources().getColor(R.color.resaltado_fechas)))
						+" por el mismo precio. Te ponemos esta fecha de salida por si decides alargar tu estancia.";

			}
		}
		return mensaje;
	}

	public Ticket getTiquet() {
		if (tiquet == null) {
			if (getIntent().hasExtra("tiquet")) {
				// A ticket id of 0 is treated as no ticket.
				long idtiquet = getIntent().getLongExtra("tiquet", 0);
				if (idtiquet != 0) {
					tiquet = TitlesDB.getInstance().getTicketById(idtiquet);
				}
			}
		}
		return tiquet;
	}

	public void setTiquet(Ticket tiquet) {
		this.tiquet = tiquet;
	}

	public boolean isAvisos() {
		return avisos;
	}

	public void setAvisos(boolean avisos) {
		this.avisos = avisos;
	}

	public List<Integer> getListacat() {
		if (listacat == null) {
			// Parsed once from RestClient.booking_categories and cached.
			listacat = Funciones.strToListInteger(RestClient.booking_categories);
		}
		return listacat;
	}

	public void setListacat(List<Integer> listacat) {
		this.listacat = listacat;
	}

	public boolean isViewRefreshed() {
		return viewRefreshed;
	}

	public void setViewRefreshed(boolean viewRefreshed) {
		this.viewRefreshed = viewRefreshed;
	}

	private ServicioPoi serviciopoi;

	public ServicioPoi getServiciopoi() {
		// Default link is the first one for the zone whose service is prepaid; getServicio and
		// setServicio also set it directly.
		if (serviciopoi == null) {
			try {
				if (getPoi() != null) {
					QueryBuilder<ServicioPoi, Integer> servicioPoiStoreQB = getHelper().getServicioPoiDao().queryBuilder();
					servicioPoiStoreQB.where().eq("poi__id", this.poi.getId());
					List<ServicioPoi> lstservicioPoi = servicioPoiStoreQB.query();
					if (!lstservicioPoi.isEmpty()) {
						for (ServicioPoi servicioPoi : lstservicioPoi) {
							if(servicioPoi.getServicio().getPrepaid().equals(1)) {
								serviciopoi = servicioPoi;
								break;
							}
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return serviciopoi;
	}

	public void setServiciopoi(ServicioPoi serviciopoi) {
		this.serviciopoi = serviciopoi;
	}

	private class MiTareaPagar extends AsyncTask<String, Float, ResultWs> {
		private String mensaje;
		private String mail;
		private String caducidad;
		private String resultado;
		private String tarjeta;
		private String cvv;

		@Override
		protected void onPreExecute() {
			dialog.show();
			mHandler.removeCallbacks(quotationRun);
			// Field texts are read here on the UI thread, since doInBackground runs off it; any
			// running quote is cancelled so it cannot replace the quote being paid.
			mail = (editTextMail != null) ? editTextMail.getText().toString() : null;
			caducidad = (caducidadsp != null) ? caducidadsp.getText().toString() : null;
			tarjeta = (editTextTarjeta != null) ? editTextTarjeta.getText().toString() : null;
			cvv = (editTextCvv2 != null) ? editTextCvv2.getText().toString() : null;

			if (tareaquotation != null && tareaquotation.getStatus() != AsyncTask.Status.FINISHED) {
				tareaquotation.cancel(true);
			}
		}

		protected ResultWs doInBackground(String... params) {

			String cadenaws = RestClient.formarCadenaWS(PagoReserva.this);
			// post y get
			String url = "?method=Service_Pay"
					+ "&Poi=" + getPoi().getId()
					+ "&Service=" + getServicio().get_id()
					+ "&registration_number=" + RestClient.enc(getVehiculo().getNumber());

			url += "&QuotationID=" + getQuotation().get_id();
			url += "&Amount=" + (getImporte() + getQuotation().getComAmount());

			if (getPoisec() != null) {
				url += "&PoiSec=" + getPoisec().getId();
			}
			String signed = Funciones.GetSigned("Service_Pay", (getMdpUsuario() != null) ? getMdpUsuario().getMdp().getId() : getMdpServer().getId(),
					getVehiculo().getNumber());
			MdpParams mdpparams = null;
			if (getMdpUsuario() != null) {
				String token = getMdpUsuario().getToken();
				token = Utils.getEncodedToken(token, "PagoReserva.java", "Service_Pay");
				url += "&EncodedKey=" + Utils.getEncodedSecure(secureRandom, "PagoReserva.java", "Service_Pay");
				url += "&EncodedToken=" + token;
			} else {
				mdpparams = new MdpParams(mail, Integer.parseInt(caducidad.replace("/", "")),
						tarjeta, Integer.parseInt(cvv));
				url += "&idMDP=" + getMdpServer().getId();
			}
			url += "&Signed=" + signed;
			url = "https://ws.service.example/" + url + cadenaws;
			ResultWs mensa = RestClient.Service_GetPay(PagoReserva.this, url, mdpparams);

			return mensa;

		}

		protected void onPostExecute(ResultWs results) {
			if (isActivityRunning()) {

				dialog.dismiss();
				DecimalFormat formatter = new DecimalFormat("0.00");

				// The result vector holds [code, message]; a missing vector leaves both null.
				Vector resultWs = (Vector) results.getResultado();
				try {
					resultado = (String) resultWs.get(0);
					mensaje = (String) resultWs.get(1);
				} catch (NullPointerException e) {

					e.printStackTrace();
				}

				// Code "-99" with a saved method deletes it locally; the two setMdpUsuario calls
				// clear it and then select the next saved method, if any.
				if (getMdpUsuario() != null && resultado != null && resultado.equals("-99")) {
					try {
						getHelper().getMDPUsuarioDao().delete(getMdpUsuario());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					setMdpUsuario(null);
					setMdpUsuario(getMdpUsuario());

				}
					// The receipt opens whenever a code came back and a quote exists, failure
					// included; importeReserva is amount minus commission.
					if (resultado != null && getQuotation() != null) {

						Intent i = new Intent(PagoReserva.this, VistaReciboPago.class);
						i.putExtra("importe", formatter.format(getImporte()));
						i.putExtra("importeReserva",
								formatter.format(getQuotation().getAmount() - getQuotation().getComAmount()));
						i.putExtra("importeComision", formatter.format(getQuotation().getComAmount()));
						i.putExtra("mensaje", mensaje);
						i.putExtra("resultado", resultado);
						i.putExtra("hinicio", getQuotation().getStart().toLocaleString());
						i.putExtra("hfin", getQuotation().getTimeOut().toLocaleString());
						i.putExtra("zona", getPoi().getNombre());
						if (getPoisec() != null) {
							i.putExtra("ubicacion", getPoisec().getNombre());
						} else {
							i.putExtra("ubicacion", "");
						}
						i.putExtra("servicio", getServicio().getNombre());
						i.putExtra("vehiculo", getVehiculo().getNumber());
						startActivityForResult(i, RECIBO_REQUEST);
					}
					// si esta todo ok
					if (resultado != null && !resultado.equals("null") && Integer.parseInt(resultado) >= 0) {
					crearTiquet();
				} else {
					// cerrar quotation existente y permitir pedir uno
					// nuevo.
					reiniciarQuotation();
					Funciones.log("Quotation", "4null");

				}

				// A new quote is started after every payment attempt; on failure this is the
				// second restart in a row.
				reiniciarQuotation();

			}
		}
	}

	// para obtener los medios de pago del server
	private class MiTareaListMDP extends AsyncTask<String, Float, ResultWs> {

		protected void onPreExecute() {
			dialog.show();
		}



		protected ResultWs doInBackground(String... params) {

			String cadenaws = RestClient.formarCadenaWS(PagoReserva.this);
			// post y get
			return RestClient.ListMDP(PagoReserva.this, "https://ws.service.example/?method=Service_ListMdP" + cadenaws);
		}

		protected void onPostExecute(ResultWs resultWs) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (isActivityRunning()) {

				if (resultWs.getErrorCode() == 0) {
					// se obtiene la lista de los servidores
					List<MDPServer> lstserver = (List<MDPServer>) resultWs.getResultado();

					if(lstserver!=null && !lstserver.isEmpty()){
						// BORRAR LA TABLA MDPSERVER
						try {
							getHelper().getMDPServerDao().callBatchTasks(new Callable<Void>() {
								@Override
								public Void call() throws Exception {
									getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
									for (MDPServer mdpServer : lstserver) {
										getHelper().getMDPServerDao().create(mdpServer);
									}

									return null;
								}
							});
						} catch (Exception e) {

							e.printStackTrace();
						}

					}else{

						Funciones.LanzarError(PagoReserva.this, resultWs.getErrorString(),500, null);
					}

					new MiTarea().execute();
				} else {
					Funciones.LanzarError(PagoReserva.this, resultWs.getErrorString(), resultWs.getErrorCode(), null);
				}
			}
		}
	}

	/**
	 * Loads the input descriptors for getMdpServer() and rebuilds the editor: each row becomes a
	 * 40 dp input inside a row with an icon, followed by a 1.5 dp separator. The 15 dp top margin
	 * is 30 px at density 2.
	 */
	private class MiTarea extends AsyncTask<String, Float, ResultWs> {

		protected void onPreExecute() {
			dialog.show();
		}

		protected ResultWs doInBackground(String... params) {

			String cadenaws = RestClient.formarCadenaWS(PagoReserva.this);
			// post y get
			ResultWs mensa = RestClient.GetParamsMDP(PagoReserva.this, "https://ws.service.example/?method=Service_GetParamsMDP&Payment="
							+ getMdpServer().getId() + cadenaws);

			return mensa;
		}

		protected void onPostExecute(ResultWs resultWs) {

			dialog.dismiss();
			if (isActivityRunning()) {
				if (resultWs.getErrorCode() == 0) {
					result = (String[][]) resultWs.getResultado();
					if (result == null) {
						Funciones.LanzarError(PagoReserva.this, getString(R.string.fallo_conexion_1), 500, null);
					} else {
						LinearLayout content_parametros = findViewById(R.id.editar_mdp);
						content_parametros.removeAllViews();

						for (int i = 0; i < result.length; i++) {

							// construir los campos de acuerdo a los resultados y
							// almacenar el id_field
							float densityLocal = getResources().getDisplayMetrics().density;
							LinearLayout wrapper_campo = new LinearLayout(PagoReserva.this);
							LinearLayout.LayoutParams linearparamsupgrade = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							wrapper_campo.setLayoutParams(linearparamsupgrade);
							wrapper_campo.setOrientation(LinearLayout.VERTICAL);

							// CREA DIV PARA EL INPUT CON EL ICONO
							RelativeLayout content_icon = new RelativeLayout(PagoReserva.this);
							LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
											getResources().getDisplayMetrics()));
							int margen_general_dpi = (int) (densityLocal * 15f);
							linearparams.setMargins(0, margen_general_dpi, 0, 0); // topmargin
							content_icon.setLayoutParams(linearparams);

							// AÑADIMOS EL ICONO
							ImageView img_icon = null;
							// Every row except "caducidad" gets a left icon; the expiry row has a
							// right arrow and no left icon.
							if (!result[i][0].equals("caducidad")) {
								img_icon = new ImageView(PagoReserva.this);
								RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								relativeparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
								relativeparams.setMargins((int) (densityLocal * 5f), 0, 0, 0);
								img_icon.setLayoutParams(relativeparams);

								img_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								content_icon.addView(img_icon);
							}

							// CREAR EL INPUT
							View v_campo = null;
							// Expiry is a read-only TextView that opens the month/year picker on
							// the current month and year, with months 1 to 12 and years from now
							// up to twenty ahead.
							if (result[i][0].equals("caducidad")) {
								caducidadsp = new TextView(getBaseContext());
								caducidadsp.setBackgroundDrawable(
										getResources().getDrawable(R.drawable.input_compra));
								caducidadsp.setHint(result[i][2]);
								caducidadsp.setTypeface(Typeface.MONOSPACE);
								caducidadsp.setTextColor(Color.parseColor("#393536"));
								caducidadsp.setHintTextColor(Color.parseColor("#87868A"));
								caducidadsp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								caducidadsp.setPadding((int) (margen_general_dpi), 0,
										(int) (densityLocal * 35f), 0);
								caducidadsp.setGravity(Gravity.CENTER_VERTICAL);
								caducidadsp.setSingleLine(true);
								ImageView img_flecha = new ImageView(PagoReserva.this);
								img_flecha.setImageResource(R.drawable.flechita_abajo);
								// AÑADIMOS EL ICONO
								RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								relativeparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
								relativeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
								relativeparams.setMargins(0, 0, (int) (densityLocal * 20f), 0);
								img_flecha.setLayoutParams(relativeparams);

								content_icon.addView(img_flecha);
								caducidadsp.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

										Calendar fechaActual = Calendar.getInstance();
										muestraPicker(fechaActual.get(Calendar.MONTH) + 1, 1, 12,
												fechaActual.get(Calendar.YEAR), fechaActual.get(Calendar.YEAR),
												fechaActual.get(Calendar.YEAR) + 20);
									}
								});
								if (result[i][3].equals("0")) {
									// el tipo será password por tanto no se
									// ven
									caducidadsp.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
								}
								// The row index is used as the view id, so the other methods can
								// find the value by row index.
								caducidadsp.setId(i);
								v_campo = caducidadsp;

							} else {
								// PARA TIPO TEXTO
								EditText campo_aux = new EditText(getBaseContext());
								campo_aux.setBackgroundDrawable(
										getResources().getDrawable(R.drawable.input_compra));
								campo_aux.setHint(result[i][2]);
								campo_aux.setTypeface(Typeface.MONOSPACE);
								campo_aux.setTextColor(Color.parseColor("#393536"));
								campo_aux.setHintTextColor(Color.parseColor("#87868A"));
								campo_aux.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								campo_aux.setPadding((int) (densityLocal * 35f), 0,
										(int) (margen_general_dpi), 0);
								campo_aux.setSingleLine(true);
								// Inputs named "tarjeta", "email" and "cvv2" are also kept in
								// fields for alias building and payment; the email is prefilled
								// from the "correodefault" preference file.
								if (result[i][0].equals("tarjeta")) {
									editTextTarjeta = campo_aux;
									img_icon.setImageResource(R.drawable.tarjeta);
								} else if (result[i][0].equals("email")) {
									editTextMail = campo_aux;
									// Asignamos el nuevo KeyListener
									// SOLO ACEPTE CIERTOS CARACTERES
									campo_aux.setKeyListener(new TecladoEmail());
									// Se obtiene el mail por defecto guardado

									SharedPreferences settings = getSharedPreferences(
											PagoReserva.this.getPackageName() + "correodefault", MODE_PRIVATE);
									campo_aux.setText(settings.getString("correodefault", ""));
									img_icon.setImageResource(R.drawable.correo);
								} else if (result[i][0].equals("cvv2")) {
									editTextCvv2 = campo_aux;
									img_icon.setImageResource(R.drawable.cvv);
								}

								if (result[i][3].equals("0")) {
									// el tipo será password por tanto no se
									// ven
									campo_aux
											.setInputType(InputType.TYPE_CLASS_TEXT
													| InputType.TYPE_TEXT_VARIATION_PASSWORD);
								}

								campo_aux.setId(i);
								v_campo = campo_aux;
							}

							// AÑADIR CAMPO
							v_campo.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));

							// AÑADIMOS campo al Div
							content_icon.addView(v_campo);
							// AÑADIMOS Div al wrapper
							wrapper_campo.addView(content_icon);

							/**
							 * * AÑADIMOS wrapper AL CONTENEDOR GLOBAL **
							 */
							content_parametros.addView(wrapper_campo);

							/** AÑADIMOS UN DIV PARA SEPARAR LOS INPUTS **/
							LinearLayout separador = new LinearLayout(PagoReserva.this);
							LinearLayout.LayoutParams linearparams2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, (int) (densityLocal * 1.5));
							separador.setLayoutParams(linearparams2);

							content_parametros.addView(separador);
						}
					}
				}
			}
		}
	}






	// Token Encrypted
	private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {

		protected void onPreExecute() {

			dialog.show();

		}

		protected Integer doInBackground(String... params) {
			String cadenaws = RestClient.formarCadenaWS(PagoReserva.this);
			token = RestClient.MetodoWrite(PagoReserva.this,
						"https://ws.service.example/?method=TokenizeMDP"
								+ "&MdPLocalKey="
								+ EncodedMDPLocalKey
								+ "&Payment=" + EncodedPayment + cadenaws);

			// The return value is unused; the outcome travels through the token field.
			return 1;

		}

		protected void onPostExecute(Integer result){

			dialog.dismiss();

			if (token != null && token.length() != 0) {
				try {
					MDPServer mdpServerAux = getMdpServer();

					try {
						if(getMdpServer() != null){

							if(getMdpServer().getInterno() == 1){
								if(editTextMail != null){
									alias = editTextMail.getText().toString();
								}else
									alias = "Cuenta";
							}else{
								if(editTextTarjeta != null && editTextTarjeta.getText().toString().length() > 4)
									alias = getMdpServer().getfName() + " x-" + editTextTarjeta.getText().toString().substring(editTextTarjeta.getText().toString().length() - 4);
								else
									alias = "Tarjeta Bancaria";
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					MDPUsuario mdpUsuario = new MDPUsuario(encryptedLocalKey,
							token, (editTextMail != null) ? editTextMail.getText().toString() : "", alias, mdpServerAux);
					getHelper().getMDPUsuarioDao().create(mdpUsuario);
					setMdpUsuario(mdpUsuario);
				} catch (SQLException e) {
					e.printStackTrace();
				}

					Intent intent = new Intent();
					intent.setAction("BROADCAS_IRMain");
					sendBroadcast(intent);
					Intent i = new Intent(PagoReserva.this, VistaTickets.class);
					startActivity(i);
					finish();
			} else {
				Funciones.LanzarError(PagoReserva.this,
						getString(R.string.fallo_conexion_1), 500, null);
			}

		}
	}


	/**
	 * Uses reflection on the platform's DatePickerDialog internals to hide the day spinner,
	 * leaving month and year; any failure is swallowed and the dialog is returned unchanged.
	 */
	private DatePickerDialog createDialogWithoutDateField() {
		DatePickerDialog dpd = new DatePickerDialog(this, null, 2014, 1, 24);
		try {
			Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
					Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {
						Funciones.log("Test", datePickerField.getName());
						if ("mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return dpd;
	}

	/**
	 * Opens the month/year picker with the current, minimum and maximum values; the answer returns
	 * as FECHA_REQUEST.
	 */
	private void muestraPicker(int mesAct, int mesMin, int mesMax,int anoAct, int anoMin, int anoMax) {
		Intent i = new Intent(this, VistaSeleccionaMesAno.class);

		i.putExtra("actMes", mesAct);
		i.putExtra("minMes", mesMin);
		i.putExtra("maxMes", mesMax);

		i.putExtra("actAno", anoAct);
		i.putExtra("minAno", anoMin);
		i.putExtra("maxAno", anoMax);

		startActivityForResult(i, FECHA_REQUEST);
	}

}
