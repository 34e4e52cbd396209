/*
 * Lets the user choose which screen the app starts in: parkings, map, mobile parking payment or
 * SARE. The choice is stored as the checked radio button's resource id in a private
 * SharedPreferences file named after the package plus "modoinicio". The map option is the default
 * when nothing has been saved. Each option shows its own illustration, both when the screen opens
 * and when the user changes it. Accept saves the choice and opens the matching screen.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.home.Park.PagoParking;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;

public class ModoInicio extends ActionBarActivity {

	private RadioGroup radiogroup;
	private ImageView imagen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_modo_inicio);
		SharedPreferences settings = this.getSharedPreferences(this.getPackageName() + "modoinicio", MODE_PRIVATE);
		// The stored value is the radio button's resource id itself, and it is checked and used
		// for the illustration exactly as saved.
		int id = settings.getInt("modoinicio", R.id.modoinicio_mapa);
		getRadiogroup().check(id);
		// Same id-to-illustration mapping as radioGroupOnclick; a new option has to be added in
		// both places.
		switch (id){
			case R.id.modoinicio_aparcamientos:
				getImagen().setImageResource(R.drawable.btn_ilustracion_normal);
				break;
			case R.id.modoinicio_mapa:
				getImagen().setImageResource(R.drawable.btn_ilustracion_hover);
				break;
			case R.id.modoinicio_parking:
				getImagen().setImageResource(R.drawable.btn_ilustracion_disabled);
				break;
			case R.id.modoinicio_sare:
				getImagen().setImageResource(R.drawable.btn_ilustracion_pressed);
				break;
		}
	}

	
	
	public RadioGroup getRadiogroup() {
		if (radiogroup == null) {
			radiogroup = findViewById(R.id.modoinicio_radiogroup);
		}
		return radiogroup;
	}



	public void setRadiogroup(RadioGroup radiogroup) {
		this.radiogroup = radiogroup;
	}


	public void cancelarOnClick(View v) {
		finish();
	}
	
	public void aceptarOnClick(View v) {
		SharedPreferences.Editor editor = this.getSharedPreferences(this.getPackageName() + "modoinicio", MODE_PRIVATE).edit();
		// getCheckedRadioButtonId returns -1 when no button is checked, and that value is saved as
		// is.
		editor.putInt("modoinicio", getRadiogroup().getCheckedRadioButtonId());
		// commit writes the choice to storage before any screen is opened.
		editor.commit();
		// The map option has no case here, so picking it only saves the choice and closes this
		// screen.
		switch (getRadiogroup().getCheckedRadioButtonId()) {
			case R.id.modoinicio_aparcamientos:
//				entramos a aparcamientos
				Intent intentAparcamientos = new Intent(this, Aparcamientos.class);
				startActivity(intentAparcamientos);
				break;
				case R.id.modoinicio_parking:
//				entramos a pago movil
					Intent intentMovil = new Intent(this, PagoParking.class);
					startActivity(intentMovil);
				break;
			case R.id.modoinicio_sare:
//				entramos a sare
				Intent intentSare = new Intent(this, PagoSare.class);
				startActivity(intentSare);
				break;
		}
		// Closing after startActivity keeps this screen off the back stack, so going back from the
		// opened screen does not return here.
		this.finish();
	}

	/**
	 * Meant to be used as the click handler on each radio button; it updates only the
	 * illustration, and nothing is saved until accept.
	 */
	public void radioGroupOnclick (View v){
		switch (v.getId()) {
			case R.id.modoinicio_aparcamientos:
				getImagen().setImageResource(R.drawable.btn_ilustracion_normal);
				break;
			case R.id.modoinicio_mapa:
				getImagen().setImageResource(R.drawable.btn_ilustracion_hover);
				break;
			case R.id.modoinicio_parking:
				getImagen().setImageResource(R.drawable.btn_ilustracion_disabled);
				break;
			case R.id.modoinicio_sare:
				getImagen().setImageResource(R.drawable.btn_ilustracion_pressed);
				break;
		}

	}

	/**
	 * Looks the illustration view up on first use and caches it.
	 */
	public ImageView getImagen() {
		if (imagen == null) {
			imagen = findViewById(R.id.modoinicio_imagen);
		}
		return imagen;
	}

	public void setImagen(ImageView imagen) {
		this.imagen = imagen;
	}
}
