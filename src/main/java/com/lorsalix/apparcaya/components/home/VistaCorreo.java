/*
 * Lets the user set a default email address. The address is kept in a private SharedPreferences
 * file whose name is the package name plus "correodefault", under the same key. The field is
 * pre-filled with the stored value or empty. Accept saves the address and closes the screen only
 * when it passes Funciones.isValidEmail; otherwise a short toast asks for a valid address.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.utils.Funciones;

public class VistaCorreo extends ActionBarActivity {
	private EditText correoet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_vista_correo);

		// Reads from the same file name and key that aceptarOnClick writes, so the two must stay
		// in step.
		SharedPreferences prefs = getSharedPreferences(getPackageName()+"correodefault", Context.MODE_PRIVATE);
		getCorreoet().setText(prefs.getString("correodefault", ""));
	}
	

	public EditText getCorreoet() {
		if(correoet == null){
			correoet = findViewById(R.id.correo_correo);
		}
		return correoet;
	}

	public void setCorreoet(EditText correoet) {
		this.correoet = correoet;
	}


	public void cancelarOnClick(View v){
		finish();
	}

	public void aceptarOnClick(View v){
		String mailstring = getCorreoet().getText().toString();
		if(Funciones.isValidEmail(mailstring)){
			SharedPreferences prefs = getSharedPreferences(
					getPackageName()+"correodefault", Context.MODE_PRIVATE);
			   SharedPreferences.Editor editor = prefs.edit();
			   editor.putString("correodefault", mailstring);
			   // commit writes the change synchronously before the screen closes, so the stored
			   // address is on disk by the time the previous screen resumes.
			   editor.commit();
			   
			   finish();
		}else{
			showMensaje(this, "Introduce un correo válido", Toast.LENGTH_SHORT);
		}
	}



}
