/*
 * Lets the user create or edit a stored vehicle: a plate, a name and one of eight colours.
 * onCreate reads an "id" extra, where -1 means a new vehicle and any value from 0 up loads that
 * row through the vehicle DAO into the fields. The colour buttons share eight boolean flags, and
 * every click handler clears all of them through setallFalse before setting its own. When
 * GuardarMatricula saves, getColor turns the flags back into a colour string. Saving normalises
 * the plate, checks it against a pattern from RestClient, then updates or inserts, and either
 * closes at once or leaves closing to showMensajeEnd.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.Vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.data.model.Vehiculo;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.keyboard.TecladoAlfaNumericoConGuion;
import com.lorsalix.apparcaya.ws.RestClient;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddVehicleActivity extends ActionBarActivity {

	boolean abierto =false;
	private SlidingDrawer		sd;

    /**
     * Set when a plate failed the pattern check but was saved anyway; showMensajeEnd then closes
     * the activity instead of GuardarMatricula doing so.
     */
    public boolean finish = false;
	/**
	 * Colour selection state: after onCreate and after any colour click, exactly one of these is
	 * true.
	 */
	private boolean 		gris, rojo, azul, negro, naranja, amarillo, blanco, verde;
	/**
	 * Filled on first use by the lazy getters below rather than in onCreate.
	 */
	private ImageButton 	rojobt, azulbt, negrobt, grisbt, amarillobt, naranjabt, blancobt, verdebt;
	EditText nombre;
	EditText matricula;
	/**
	 * Row id of the vehicle being edited, or -1 when the activity was started to add a new one.
	 */
	Integer matriculaID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView(R.layout.activity_add_vehicle);

		// A missing extra falls back to -1, the same value the list screen sends for its add
		// button, so both cases mean create.
		matriculaID = getIntent().getIntExtra("id", -1);

		nombre = (EditText) findViewById(R.id.nombre);
		matricula = (EditText) findViewById(R.id.matricula);
	
		nombre.setKeyListener(new TecladoAlfaNumericoConGuion());
		matricula.setKeyListener(new TecladoAlfaNumericoConGuion());
		
		// Black is selected by default, so a new vehicle saved without a colour click is stored as
		// "negro".
		negro = true;
		getNegrobt().setImageResource(R.drawable.punto_negro_clic);
		
		
		if(matriculaID >= 0){
			Vehiculo v;
			// If the lookup fails or finds nothing, the form stays blank but matriculaID is kept,
			// so saving still takes the update path.
			try {
				v = getHelper().getVehiculoDao().queryForId(matriculaID);
	
				if(v != null){
					matricula.setText(v.getMatricula());
					nombre.setText(v.getNombre());
					
					// A stored null colour leaves the default black selection in place.
					if(v.getColor() != null){
						setMatricula(v.getColor());
					}
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onBackPressed() {
		this.sendBroadcast(new Intent("finish_activity_pago_sare"));

		super.onBackPressed();

		Intent intent = new Intent();
		intent.setAction("BROADCAS_IRMain");
		this.sendBroadcast(intent);
	}

	/**
	 * Selects the button for a stored colour string by running that button's click handler, which
	 * also resets the other flags and icons. Any unrecognised string, such as "morado", falls to
	 * the default branch and selects naranja.
	 */
	private void setMatricula(String color) {
        switch (color) {
            case "azul":
                azulOnClick(getAzulbt());
                break;
            case "rojo":
                rojoOnClick(getRojobt());
                break;
            case "gris":
                grisOnClick(getGrisbt());
                break;
            case "negro":
                negroOnClick(getNegrobt());
                break;
            case "amarillo":
                amarilloOnClick(getAmarillobt());
                break;
            case "blanco":
                blancoOnClick(getBlancobt());
                break;
            case "verde":
                verdeOnClick(getVerdebt());
                break;
            default:
                naranjaOnClick(getNaranjabt());
                break;
        }
	}

	/**
	 * Checks azul, rojo, gris, naranja, amarillo, blanco and verde in that order and returns the
	 * first one set. It returns "negro" when none of them is set, which is also how the negro flag
	 * itself is reported.
	 */
	private String getColor() {
		String color = "negro";
		
		if(azul){
			color = "azul";
		}else if(rojo){
			color = "rojo";
		}else if(gris){
			color = "gris";
		}else if(naranja){
			color = "naranja";
		}else if(amarillo){
			color = "amarillo";
		}else if(blanco){
			color = "blanco";
		}else if(verde){
			color = "verde";
		}

		return color;
	}

	/**
	 * Clears every flag and puts every button back to its unselected image; each colour handler
	 * calls this first so only one button shows its _clic image.
	 */
	private void setallFalse() {
		
		negro = false;
		azul = false;
		rojo = false;
		gris = false;
		naranja = false;
		amarillo = false;
		blanco = false;
		verde = false;
		
		getNegrobt().setImageResource(R.drawable.punto_negro);
		getAzulbt().setImageResource(R.drawable.punto_azul);
		getRojobt().setImageResource(R.drawable.punto_rojo);
		getGrisbt().setImageResource(R.drawable.punto_gris);
		getNaranjabt().setImageResource(R.drawable.punto_naranja);
		getAmarillobt().setImageResource(R.drawable.punto_amarillo);
		getBlancobt().setImageResource(R.drawable.punto_blanco);
		getVerdebt().setImageResource(R.drawable.punto_verde);

	}

	/**
	 * Cancel goes through onBackPressed, so it sends the same two broadcasts as the back key.
	 */
	public void cancelarOnClick(View v) {
		onBackPressed();
	}
	public void aceptarOnClick(View v) {
		GuardarMatricula();
	}
	
	/**
	 * Casts the given view to ImageView to swap its icon, so it must receive this colour's own
	 * button, as setMatricula and onCreate pass.
	 */
	public void negroOnClick(View v) {
		setallFalse();
		negro = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_negro_clic);
	}

	public void azulOnClick(View v) {
		setallFalse();
		azul = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_azul_clic);
	}

	public void rojoOnClick(View v) {
		setallFalse();
		rojo = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_rojo_clic);
	}

	public void grisOnClick(View v) {
		setallFalse();
		gris = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_gris_clic);
	}

	public void naranjaOnClick(View v) {
		setallFalse();
		naranja = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_naranja_clic);
	}

	public void amarilloOnClick(View v) {
		setallFalse();
		amarillo = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_amarillo_clic);
	}
	public void blancoOnClick(View v) {
		setallFalse();
		blanco = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_blanco_clic);
	}
	public void verdeOnClick(View v) {
		setallFalse();
		verde = true;
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.drawable.punto_verde_clic);
	}

	/**
	 * Finds the button on the first call and caches it in the field; the other colour getters
	 * follow the same pattern.
	 */
	public ImageButton getNegrobt() {
		if(negrobt == null){
			negrobt = (ImageButton) findViewById(R.id.negrobt);
		}
		return negrobt;
	}

	public void setNegrobt(ImageButton negrobt) {
		this.negrobt = negrobt;
	}

	public ImageButton getAzulbt() {
		if(azulbt == null){
			azulbt = (ImageButton) findViewById(R.id.azulbt);
		}
		return azulbt;
	}

	public void setAzulbt(ImageButton azulbt) {
		this.azulbt = azulbt;
	}

	public ImageButton getRojobt() {
		if(rojobt == null){
			rojobt = (ImageButton) findViewById(R.id.rojobt);
		}
		return rojobt;
	}

	public void setRojobt(ImageButton rojobt) {
		this.rojobt = rojobt;
	}

	public ImageButton getGrisbt() {
		if(grisbt == null){
			grisbt = (ImageButton) findViewById(R.id.grisbt);
		}
		return grisbt;
	}

	public void setGrisbt(ImageButton grisbt) {
		this.grisbt = grisbt;
	}

	public ImageButton getNaranjabt() {
		if(naranjabt == null){
			naranjabt = (ImageButton) findViewById(R.id.naranjabt);
		}
		return naranjabt;
	}

	public void setNaranjabt(ImageButton naranjabt) {
		this.naranjabt = naranjabt;
	}

	public ImageButton getAmarillobt() {
		if(amarillobt == null){
			amarillobt = (ImageButton) findViewById(R.id.amarillobt);
		}
		return amarillobt;
	}

	public void setAmarillobt(ImageButton amarillobt) {
		this.amarillobt = amarillobt;
	}

	public ImageButton getBlancobt() {
		if(blancobt == null){
			blancobt = (ImageButton) findViewById(R.id.blancobt);
		}
		return blancobt;
	}

	public void setBlancobt(ImageButton blancobt) {
		this.blancobt = blancobt;
	}
	
	public ImageButton getVerdebt() {
		if(verdebt == null){
			verdebt = (ImageButton) findViewById(R.id.verdebt);
		}
		return verdebt;
	}

	public void setVerdebt(ImageButton verdebt) {
		this.verdebt = verdebt;
	}
	
	/**
	 * Validates and saves the form. The plate is trimmed, stripped of spaces and upper-cased, so "
	 * ab 12-3 " becomes "AB12-3" before any check or storage.
	 */
	protected void GuardarMatricula() {
		String text = matricula.getText().toString().trim().replaceAll(" ", "").toUpperCase();

		// An empty plate stops here without saving anything.
		if(text.isEmpty()){
			showMensaje(getBaseContext(), "¡Formato de matrícula incorrecta. No introduzca espacios ni guiones!", Toast.LENGTH_LONG);
			return;
		}

		boolean errorMatricula = false;
        String registration_number_regex = RestClient.registration_number_regex;
        // An empty pattern turns validation off. A pattern that fails to compile leaves p null,
        // which also skips the check and only logs it.
        if (registration_number_regex.length() > 0) {
			Pattern p = null;
            try {
                p = Pattern.compile(registration_number_regex);
				Funciones.log("", "exp regular válida: " + registration_number_regex.toString());
            } catch (Exception e){
				Funciones.log("", "exp regular NOo válida: " + registration_number_regex);
            }
            if(p != null){
				Matcher m = p.matcher(text);
				Funciones.log("", "exp regular valor: " + text);

				// A mismatch only warns: errorMatricula is set and the vehicle is still saved
				// below, but closing waits for showMensajeEnd.
				if (!(m.matches())) {
					errorMatricula = true; // Conviene dar aviso si la matrícula es mal estructurada.
					showMensaje(getApplicationContext(), "Formato de matrícula incorrecta", Toast.LENGTH_LONG);
				}
            }
        }

		// Editing overwrites the row with the given id and does no duplicate-plate check. An
		// update failure is only printed, and the activity still closes.
		if(matriculaID >= 0){
			Vehiculo v = new Vehiculo(matriculaID, nombre.getText().toString(), text, getColor());
		
			try {
				getHelper().getVehiculoDao().update(v);
			} catch (SQLException e) {	
				e.printStackTrace();				
			} catch (IllegalStateException e) {
				e.printStackTrace();				
			}	
			
			if (errorMatricula) {
				finish = true;
			}else{
				finish();
			}
		}else{

			try {
				// Adding first looks for an active row with the same normalised plate. If one
				// exists, nothing is created and the activity stays open with a toast.
				List<Vehiculo> lst = getHelper().getVehiculoDao().queryBuilder().where().eq("matricula", text).and().eq("activo", 1).query();
				
				if(lst == null || lst.isEmpty()){
					Vehiculo v = new Vehiculo(nombre.getText().toString(), text, getColor());
					
					getHelper().getVehiculoDao().create(v);

					if (errorMatricula) {
						finish = true;
					}else{
						finish();
					}
				}else{
					showMensaje(getBaseContext(), "¡La matrícula ya está registrada en la aplicación!", Toast.LENGTH_LONG);
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the base behaviour, then closes the activity when GuardarMatricula deferred closing by
	 * setting finish.
	 */
	@Override
	public void showMensajeEnd() {
		super.showMensajeEnd();
		if (finish) {
			finish();
		}
	}
}
