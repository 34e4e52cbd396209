/*
 * Shows a dialog-style detail view of a point of interest whose id arrives as the "poi" intent
 * extra and is loaded from the local database. refreshView fills the name, description, phone and
 * email and hides each part that is null, empty or the literal string "null". The contact block is
 * hidden when neither phone nor email is present. The opening-hours and other-data rows are first
 * reset to hidden, then filled by obtenerCA from the point's auxiliary key/value fields. Text
 * fields are rendered as HTML, and links in the description can be tapped.
 */
package com.lorsalix.apparcaya.components.home;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.Poi;

import java.sql.SQLException;

public class VistaDetalleMas extends BaseActivity {
	private TextView titulotv;
	private TextView descripciontv;
	private TextView telefonotv;
	private TextView emailtv;
	private TextView horariotv;
	private TextView otrosdatostv;
	
	
	private View contactoly;
	private View telefonoly;
	private View emailly;
	private View horarioly;
	private View otrosdatosly;
	
	private Poi poi;
	private String horario;
	private String otrosDatos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Half-dims the activity underneath so this screen appears as an overlay.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.activity_vista_detalle_mas);
		refreshView();
		
		Bundle params = new Bundle();
		params.putString("screen_name", "DetalleParkingMasInformación");
		BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", params);
	}
	

	private void refreshView() {
		// If the point cannot be loaded, the title, description and contact views keep their
		// layout defaults; only the hours and other-data rows are still hidden.
		if(getPoi()!=null){
			// The literal text "null" is treated the same as a missing value, here and in every
			// check below.
			if(getPoi().getNombre()!=null 
					&& !getPoi().getNombre().equals("null") 
					&& !getPoi().getNombre().isEmpty()){
				getTitulotv().setText(Html.fromHtml(getPoi().getNombre()));
			}
			if(getPoi().getDescripcion()!=null 
					&& !getPoi().getDescripcion().equals("null") 
					&& !getPoi().getDescripcion().isEmpty()){
				getDescripcionTv().setVisibility(View.VISIBLE);
				getDescripcionTv().setText(Html.fromHtml(getPoi().getDescripcion()));
				getDescripcionTv().setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				getDescripcionTv().setVisibility(View.GONE);
			}
			// The contact block is shown when at least one of phone or email has a value, and each
			// of the two rows is then shown or hidden on its own.
			if((getPoi().getTelefono()!=null 
					&& !getPoi().getTelefono().equals("null") 
					&& !getPoi().getTelefono().isEmpty())
					||
					(getPoi().getEmail()!=null 
					&& !getPoi().getEmail().equals("null") 
					&& !getPoi().getEmail().isEmpty())){
				if(getPoi().getTelefono()!=null 
						&& !getPoi().getTelefono().equals("null") 
						&& !getPoi().getTelefono().isEmpty()){
					getTelefonoly().setVisibility(View.VISIBLE);
					getTelefonotv().setText(Html.fromHtml(getPoi().getTelefono()));
				}else{
					getTelefonoly().setVisibility(View.GONE);
				}
				if(getPoi().getEmail()!=null 
						&& !getPoi().getEmail().equals("null") 
						&& !getPoi().getEmail().isEmpty()){
					getEmailly().setVisibility(View.VISIBLE);
					getEmailtv().setText(Html.fromHtml(getPoi().getEmail()));
				}else{
					getEmailly().setVisibility(View.GONE);
				}
				getContactoLy().setVisibility(View.VISIBLE);
			}else{
				getContactoLy().setVisibility(View.GONE);
			}
		}
		
		// Resetting to "" hides both rows, so a point without matching auxiliary fields shows
		// neither.
		setHorario("");
		setOtrosDatos("");
		obtenerCA();
	}
	
	/**
	 * Walks every auxiliary field; if a key appears more than once, the last value wins because
	 * each match overwrites the previous one.
	 */
	private void obtenerCA() {
		if(getPoi()!=null && getPoi().getCamposAuxiliares()!=null){
			for(CampoAuxiliar ca: getPoi().getCamposAuxiliares()){
				
				// Keys are compared with equals on the field's key, so a field with a null key
				// throws here.
				if(ca.getClave().equals(CampoAuxiliar.HORARIO)){
					setHorario(ca.getValor());
				}
				
				if(ca.getClave().equals(CampoAuxiliar.DATOSINTERES)){
					setOtrosDatos(ca.getValor());
				}
			}
		}
	}
	
	public void aceptarOnClick(View v){
		finish();
	}
	
	public TextView getDescripcionTv() {
		if(descripciontv==null){
			descripciontv = findViewById(R.id.detallemas_desc_tv);
		}
		return descripciontv;
	}
	public void setDescripcionTv(TextView descripciontv) {
		this.descripciontv = descripciontv;
	}
	public TextView getTitulotv() {
		if(titulotv==null){
			titulotv = findViewById(R.id.detallemas_titulo_et);
		}
		return titulotv;
	}

	public void setTitulotv(TextView titulotv) {
		this.titulotv = titulotv;
	}

	public TextView getTelefonotv() {
		if(telefonotv==null){
			telefonotv = findViewById(R.id.detallemas_telefono_tv);
		}
		return telefonotv;
	}

	public void setTelefonotv(TextView telefonotv) {
		this.telefonotv = telefonotv;
	}

	public TextView getEmailtv() {
		if(emailtv==null){
			emailtv = findViewById(R.id.detallemas_email_tv);
		}
		return emailtv;
	}

	public void setEmailtv(TextView emailtv) {
		this.emailtv = emailtv;
	}

	public TextView getHorariotv() {
		if(horariotv==null){
			horariotv = findViewById(R.id.detallemas_horario_tv);
		}
		return horariotv;
	}

	public void setHorariotv(TextView horariotv) {
		this.horariotv = horariotv;
	}

	public TextView getOtrosdatostv() {
		if(otrosdatostv==null){
			otrosdatostv = findViewById(R.id.detallemas_otrosdatos_tv);
		}
		return otrosdatostv;
	}

	public void setOtrosdatostv(TextView otrosdatostv) {
		this.otrosdatostv = otrosdatostv;
	}

	public View getContactoLy() {
		if(contactoly==null){
			contactoly = findViewById(R.id.detallemas_contacto_ly);
		}
		return contactoly;
	}

	public void setContactoLy(View contactoly) {
		this.contactoly = contactoly;
	}

	public View getTelefonoly() {
		if(telefonoly==null){
			telefonoly = findViewById(R.id.detallemas_telefono_ly);
		}
		return telefonoly;
	}

	public void setTelefonoly(View telefonoly) {
		this.telefonoly = telefonoly;
	}

	public View getEmailly() {
		if(emailly==null){
			emailly = findViewById(R.id.detallemas_email_ly);
		}
		return emailly;
	}

	public void setEmailly(View emailly) {
		this.emailly = emailly;
	}

	public View getHorarioly() {
		if(horarioly==null){
			horarioly = findViewById(R.id.detallemas_horario_ly);
		}
		return horarioly;
	}

	public void setHorarioly(View horarioly) {
		this.horarioly = horarioly;
	}

	public View getOtrosdatosly() {
		if(otrosdatosly==null){
			otrosdatosly = findViewById(R.id.detallemas_otrosdatos_ly);
		}
		return otrosdatosly;
	}

	public void setOtrosdatosly(View otrosdatosly) {
		this.otrosdatosly = otrosdatosly;
	}
	
	/**
	 * Loads the point by its string id on first call. If the extra is absent, the query throws, or
	 * nothing is found, poi stays null and the next call tries again.
	 */
	public Poi getPoi(){
		if(poi==null){
			String poiid = getIntent().getStringExtra("poi");
			if(poiid!=null){
				// Database and helper-state failures are only printed, and the method then returns
				// null.
				try {
					poi = getHelper().getPoiDao().queryForId(poiid);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IllegalStateException e2) {
					e2.printStackTrace();
				}
			}
		}
		return poi;
	}


	public void setPoi(Poi poi) {
		this.poi = poi;
	}


	/**
	 * Returns "" in place of null.
	 */
	public String getHorario() {
		if(horario==null){
			horario="";
		}
		return horario;
	}


	/**
	 * Stores the value and, as a side effect, updates the UI: the hours row is shown with the
	 * value rendered as HTML, or hidden for null, "" or "null".
	 */
	public void setHorario(String horario) {
		this.horario = horario;
		if(horario!=null && getHorariotv()!=null && !this.horario.equals("") && !this.horario.equals("null")){
			getHorariotv().setText(Html.fromHtml(this.horario));
			getHorarioly().setVisibility(View.VISIBLE);
		}else{
			getHorarioly().setVisibility(View.GONE);
		}
	}


	public String getOtrosDatos() {
		if(otrosDatos==null){
			otrosDatos="";
		}
		return otrosDatos;
	}


	/**
	 * Same pattern as setHorario, but for the other-data row; the condition also requires the
	 * hours text view to exist.
	 */
	public void setOtrosDatos(String otrosDatos) {

		this.otrosDatos = otrosDatos;
		if(otrosDatos!=null && getHorariotv()!=null && !this.otrosDatos.equals("") && !this.otrosDatos.equals("null")){
			getOtrosdatostv().setText(Html.fromHtml(this.otrosDatos));
			getOtrosdatosly().setVisibility(View.VISIBLE);
		}else{
			getOtrosdatosly().setVisibility(View.GONE);
		}
	}
	

}
