/*
 * Shows a modal confirmation before paying for or ending a parking ticket, filling labels from
 * values the caller passed as intent extras. Each value getter reads its extra on first use and
 * caches it in a field. Each view getter looks its widget up once and caches it. onCreate dims and
 * blurs the window, inflates the layout and calls refreshView, which formats the amounts and
 * optional unpark time and logs an analytics screen view. The accept button hands the original
 * intent back with RESULT_OK, and cancel simply closes, so the caller decides what to do from the
 * result code.
 */
package com.lorsalix.apparcaya.components.home;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;

import java.text.DecimalFormat;

public class VistaConfirmarPagoStop extends BaseActivity {
	private CheckBox avisoschbx;
	
	private TextView zonatv;
	private TextView hiniciotv;
	private TextView hfintv;
	private TextView vehiculotv;
	private TextView ubicaciontv;
	private TextView importetv;
	private TextView comisiontv;
	private EditText firmaet;
	private TextView titulotv;
	private TextView tvZona;
	private TextView tvTasaDevolver;
	private TextView tvComisionDevolver;
	private TextView tvTotalDevolver;
	private TextView tvImporteTasaRestante;
	private TextView tvCosteServicio;
	private TextView tvImporteTotalRestante;
	
	private String importe;
	private String comision;
	private String hinicio;
	private String hfin;
	private String zona;
	private String ubicacion;
	private String servicio;
	/**
	 * Boxed so that null can mean "not yet read from the intent", which lets a cached false be
	 * told apart from an unread value.
	 */
	private Boolean letStop;
	private String vehiculo;
	private View ubicacionly;
	private String extraInfo;

    private String extraInfoLabel;
    private TextView extraInfoTvLabel;
    private String extraInfoLabelSecondary;
    private TextView extraInfoTvLabelSecondary;
    private String extraInfoSecondary;
    private TextView extraInfoTvSecondary;
    private String extraInfoZoneSelected;
    private TextView extraInfoTv;
    private TextView serviciotv;
    /**
     * Minutes taken from the "unparkTime" extra; 0 stands both for "not read yet" and "no time
     * given".
     */
    private int extraInfoUnparkTime=0;
    /**
     * Amounts cached from double extras; a value of 0 counts as unread, so a real zero amount
     * makes its getter query the intent again on every call.
     */
    private double ticketImporteServicioDes;
    private double ticketImporteComision;
    private double ticketImporteCotizado;
    private double quotationNettAmount;
    private double quotationComAmount;
    private double quotationAmount;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Dims the activity behind this one to half so the screen reads as a dialog over the
		// previous view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// Must come before refreshView, because every view getter calls findViewById, which finds
		// nothing until the layout is set.
		setContentView(R.layout.activity_vista_confirmar_pago_stop);
		refreshView();
	}


    private void refreshView() {
		// Always two decimals, with the default locale's separator, so 1.5 prints as "1.50" or
		// "1,50".
		DecimalFormat formateador = new DecimalFormat("0.00");
		getTvZona().setText(getZona());
		getHiniciotv().setText(getHinicio());
		getHfintv().setText(getHfin());
		getServiciotv().setText(getServicio());
		getVehiculotv().setText(getVehiculo());
		getImportetv().setText(formateador.format(getTicketImporteCotizado()) + " €");
		// Each line below is the quoted amount minus the ticket amount, e.g. quotationAmount 3.50
		// and ticketImporteCotizado 2.00 show "1.50 €" on the total row; a negative difference
		// prints with a minus sign.
		getTvTasaDevolver().setText(formateador.format(getQuotationNettAmount()-getTicketImporteServicioDes()) + " €");
		getTvComisionDevolver().setText(formateador.format(getQuotationComAmount()-getTicketImporteComision()) + " €");
		gettvTotalDevolver().setText(formateador.format(getQuotationAmount()-getTicketImporteCotizado()) + " €");
		getTvImporteTasaRestante().setText(formateador.format(getQuotationNettAmount()) + " €");
		getTvCosteServicio().setText(formateador.format(getQuotationComAmount()) + " €");
		getTvImporteTotalRestante().setText(formateador.format(getQuotationAmount()) + " €");

		// The row for the unpark time stays as the layout defines it unless a non-zero minute
		// count was passed.
		if(getExtraInfoUnparkTime()!=0){
			int time = getExtraInfoUnparkTime();
			if(time!=0){
				findViewById(R.id.lin_desaparcar_time).setVisibility(View.VISIBLE);
				TextView tvDesparcarTime = ((TextView)findViewById(R.id.tv_deparcar_time));
				int hours = time/60;
				int minutes = time%60;
				// Splits minutes into hours and minutes and drops a zero part: 135 gives "2h 15m",
				// 120 gives "2h", 45 gives "45m".
				String timeS = hours>0?minutes>0?hours+"h "+minutes+"m":hours+"h":minutes+"m";
				tvDesparcarTime.setText(timeS);
			}
		}

		// In unpark mode the title and the accept button both read "Desaparcar" instead of their
		// layout text.
		if(isLetStop()){
			getTitulotv().setText("Desaparcar");
			((Button)findViewById(R.id.confirmar_pago_aceptar_bt)).setText("Desaparcar");
		}
		
		// Logged on every refreshView call, under the screen name "ModalInfoPago".
		Bundle params = new Bundle();
		params.putString("screen_name", "ModalInfoPago");
		BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", params);
	}
	
	/**
	 * Returns the launching intent unchanged, so the caller gets its own extras back together with
	 * RESULT_OK.
	 */
	public void aceptarOnClick(View v){
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * No result is set, so the caller receives RESULT_CANCELED.
	 */
	public void cancelarOnClick(View V){
		finish();
	}

	public String getImporte() {
		if(importe==null){
			importe = getIntent().getStringExtra("importe");
		}
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	/**
	 * Falls back to "0.0" when the extra is absent, so this getter never returns null.
	 */
	public String getComision() {
		if(comision==null){
			comision = getIntent().getStringExtra("comision");
			if(comision == null){
				comision = "0.0";
			}
		}
		return comision;
	}
	/**
	 * Reads the extra with a default of 0, so an absent extra leaves the field at 0 and the next
	 * call reads the intent again.
	 */
	public double getTicketImporteServicioDes() {
		if(ticketImporteServicioDes==0){
			ticketImporteServicioDes = getIntent().getDoubleExtra("ticketImporteServicioDes",0);
		}
		return ticketImporteServicioDes;
	}

	public double getTicketImporteComision() {
		if(ticketImporteComision==0){
			ticketImporteComision = getIntent().getDoubleExtra("ticketImporteComision",0);
		}
		return ticketImporteComision;
	}
	public double getTicketImporteCotizado() {
		if(ticketImporteCotizado==0){
			ticketImporteCotizado = getIntent().getDoubleExtra("ticketImporteCotizado",0);
		}
		return ticketImporteCotizado;
	}

	public double getQuotationNettAmount() {
		if(quotationNettAmount==0){
			quotationNettAmount = getIntent().getDoubleExtra("quotationNettAmount",0);
		}
		return quotationNettAmount;
	}

	public double getQuotationComAmount() {
		if(quotationComAmount==0){
			quotationComAmount = getIntent().getDoubleExtra("quotationComAmount",0);
		}
		return quotationComAmount;
	}
	public double getQuotationAmount() {
		if(quotationAmount==0){
			quotationAmount = getIntent().getDoubleExtra("quotationAmount",0);
		}
		return quotationAmount;
	}

	public String getHinicio() {
		if(hinicio==null){
			hinicio = getIntent().getStringExtra("hinicio");
		}
		return hinicio;
	}

	public void setHinicio(String hinicio) {
		this.hinicio = hinicio;
	}

	public String getHfin() {
		if(hfin==null){
			hfin = getIntent().getStringExtra("hfin");
		}
		return hfin;
	}

	public void setHfin(String hfin) {
		this.hfin = hfin;
	}

	public String getZona() {
		if(zona==null){
			zona = getIntent().getStringExtra("zona");
		}
		return zona;
	}

	public void setZona(String zona) {
		this.zona = zona;
	}

	public String getUbicacion() {
		if(ubicacion==null){
			ubicacion = getIntent().getStringExtra("ubicacion");
		}
		return ubicacion;
	}

	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}

	public String getServicio() {
		if(servicio==null){
			servicio = getIntent().getStringExtra("servicio");
		}
		return servicio;
	}

	public void setServicio(String servicio) {
		this.servicio = servicio;
	}
	

	/**
	 * A missing extra is cached as false and is not read again.
	 */
	public boolean isLetStop() {
		if(letStop==null){
			letStop = getIntent().getBooleanExtra("letStop",false);
		}
		return letStop;
	}

	public String getVehiculo() {
		if(vehiculo==null){
			vehiculo = getIntent().getStringExtra("vehiculo");
		}
		return vehiculo;
	}

	public void setVehiculo(String vehiculo) {
		this.vehiculo = vehiculo;
	}
	/**
	 * Each view getter finds its widget once and caches it; it returns null if the layout lacks
	 * that id.
	 */
	public TextView getImportetv() {
		if(importetv==null){
			importetv = findViewById(R.id.confirmar_pago_importe);
		}
		return importetv;
	}
	public TextView getTvTasaDevolver() {
		if(tvTasaDevolver==null){
			tvTasaDevolver = findViewById(R.id.tvTasaDevolver);
		}
		return tvTasaDevolver;
	}
	public TextView getTvComisionDevolver() {
		if(tvComisionDevolver==null){
			tvComisionDevolver = findViewById(R.id.tvComisionDevolver);
		}
		return tvComisionDevolver;
	}
	public TextView gettvTotalDevolver() {
		if(tvTotalDevolver==null){
			tvTotalDevolver = findViewById(R.id.tvTotalDevolver);
		}
		return tvTotalDevolver;
	}
	public TextView getTvImporteTasaRestante() {
		if(tvImporteTasaRestante==null){
			tvImporteTasaRestante = findViewById(R.id.tvImporteTasaRestante);
		}
		return tvImporteTasaRestante;
	}
	public TextView getTvCosteServicio() {
		if(tvCosteServicio==null){
			tvCosteServicio = findViewById(R.id.tvCosteServicio);
		}
		return tvCosteServicio;
	}
	public TextView getTvImporteTotalRestante() {
		if(tvImporteTotalRestante==null){
			tvImporteTotalRestante = findViewById(R.id.tvImporteTotalRestante);
		}
		return tvImporteTotalRestante;
	}
	public TextView getTitulotv() {
		if(titulotv==null){
			titulotv = findViewById(R.id.search_spinner_titulo_et);
		}
		return titulotv;
	}
	public TextView getHiniciotv() {
		if(hiniciotv==null){
			hiniciotv = findViewById(R.id.confirmar_pago_hinicio);
		}
		return hiniciotv;
	}
	public TextView getHfintv() {
		if(hfintv==null){
			hfintv = findViewById(R.id.confirmar_pago_hfin);
		}
		return hfintv;
	}
	public TextView getServiciotv() {
		if(serviciotv==null){
			serviciotv = findViewById(R.id.confirmar_pago_servicio);
		}
		return serviciotv;
	}
	public TextView getVehiculotv() {
		if(vehiculotv==null){
			vehiculotv = findViewById(R.id.confirmar_pago_vehiculo);
		}
		return vehiculotv;
	}
	public TextView getTvZona() {
		if(tvZona==null){
			tvZona = findViewById(R.id.tvZona);
		}
		return tvZona;
	}

	/**
	 * An absent extra becomes the empty string, so callers never get null here.
	 */
	public String getExtraInfo() {
		if(extraInfo==null){
			extraInfo = getIntent().getStringExtra("extraInfo");
			if(extraInfo == null){
				extraInfo = "";
			}
		}
		return extraInfo;
	}
	/**
	 * Reads the "unparkTime" extra; an absent extra or a value of 0 both give 0.
	 */
	public int getExtraInfoUnparkTime () {
		if(extraInfoUnparkTime==0){
			extraInfoUnparkTime = getIntent().getIntExtra("unparkTime",0);
		}
		return extraInfoUnparkTime;
	}

}
