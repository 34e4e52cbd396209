/*
 * Shows a dimmed, blurred-behind receipt screen built from its own layout, with every shown value
 * taken from the launching Intent's extras. onCreate prepares the window and layout and then calls
 * refreshView once. refreshView fetches values and views through getters that cache them in fields
 * on first non-null read. It picks an error look or a filled-in success look from the "resultado"
 * extra. Closing through the accept button returns the launching Intent to the caller with
 * RESULT_OK.
 */
package com.lorsalix.apparcaya.components.home;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;

public class VistaReciboPagoStop extends BaseActivity {

    /**
     * Receipt rows hidden on error, found by their getters on first use.
     */
    private LinearLayout importely;
    private LinearLayout hinicioly;
    private LinearLayout hfinly;
    private LinearLayout zonaly;
    private LinearLayout ubicacionly;
    private LinearLayout servicioly;
    private LinearLayout vehiculoly;

    /**
     * Views receiving the receipt text on success; null until first found.
     */
    private TextView importetv;
    private TextView hiniciotv;
    private TextView hfintv;
    private TextView zonatv;
    private TextView ubicaciontv;
    private TextView serviciotv;
    private TextView vehiculotv;
    private TextView mensajetv;
    private TextView titulotv;
    private ImageView resultadoimv;

    /**
     * A null value means the "letStop" extra has not been read yet.
     */
    private Boolean letStop;
    /**
     * Receipt strings, lazily read from the extra named like each field.
     */
    private String importe;
    private String hinicio;
    private String hfin;
    private String zona;
    private String ubicacion;
    private String servicio;
    private String vehiculo;
    private String mensaje;
    private String resultado;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dims what lies behind this window to half strength; dimAmount needs the FLAG_DIM_BEHIND
        // flag added just below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // The layout has to be in place before refreshView, since the view getters return null
        // until then and the guard would skip all filling.
        setContentView(R.layout.activity_vista_recibo_pago_stop);

        refreshView();
    }

    private void refreshView(){
        // Rendered through Html.fromHtml, so markup in the message extra is honoured; set before
        // and apart from the result check.
        if(getMensajetv()!=null && getMensaje()!=null)
            getMensajetv().setText(Html.fromHtml(getMensaje()));
        // Filling needs the title, the image and these rows and text views to have been found; if
        // any is null, nothing past the message changes.
        if(getTitulotv()!=null && getResultadoimv()!=null && getImportely()!=null && getImportely()!=null && getHinicioly()!=null && getZonaly()!=null && getUbicacionly()!=null && getServicioly()!=null && getVehiculoly()!=null && getImportetv()!=null && getImportetv()!=null && getHiniciotv()!=null && getZonatv()!=null && getUbicaciontv()!=null && getServiciotv()!=null && getVehiculotv()!=null){
            // Error when the result is missing, is the text "null", or parses below zero: "-2"
            // shows the error, "0" shows success. Text that is not a number and not "null" makes
            // parseInt throw NumberFormatException.
            if(getResultado()==null || getResultado().equals("null") || Integer.parseInt(getResultado()) < 0){
                getTitulotv().setText("¡Ups!");
                getResultadoimv().setImageResource(R.drawable.error);
                // Every receipt row is hidden, leaving title, image and message.
                getImportely().setVisibility(View.GONE);
                getHinicioly().setVisibility(View.GONE);
                getHfinly().setVisibility(View.GONE);
                getZonaly().setVisibility(View.GONE);
                getUbicacionly().setVisibility(View.GONE);
                getServicioly().setVisibility(View.GONE);
                getVehiculoly().setVisibility(View.GONE);
            }else{
                getResultadoimv().setImageResource(R.drawable.pago_realizado);
                // Chooses between the two success titles from the "letStop" extra, false if
                // absent.
                if(isLetStop())
                    getTitulotv().setText("Estacionamiento Finalizado");
                else
                    getTitulotv().setText("Pago Finalizado");
                // The amount is shown verbatim with " €" added, e.g. "2" becomes "2 €".
                getImportetv().setText(getImporte()+" €");
                getHiniciotv().setText(getHinicio());
                getHfintv().setText(getHfin());
                getZonatv().setText(getZona());
                // The location row is left visible here even when the location is empty or null.
                getUbicaciontv().setText(getUbicacion());
                getServiciotv().setText(getServicio());
                getVehiculotv().setText(getVehiculo());
            }
        }
    }

    public void aceptarOnClick(View boton){
        // Sends back the Intent this screen was started with, extras included, as the OK result
        // data.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    public boolean isLetStop() {
        // Read only once, because setLetStop cannot store null and so the field stays filled.
        if(letStop==null)
            letStop = getIntent().getBooleanExtra("letStop", false);
        return letStop;
    }
    public void setLetStop(boolean letStop) {
        this.letStop = letStop;
    }

    ///RECIBO PAGO

    public String getImporte() {
        // Reads the extra only while the field is null. A missing extra keeps it null, so each
        // call retries. Setting null restores the Intent value on the next read.
        if(importe==null)
            importe = getIntent().getStringExtra("importe");
        return importe;
    }
    public void setImporte(String importe) {
        // Changes only what later getter calls return; the views filled in onCreate are not
        // refreshed.
        this.importe = importe;
    }

    public String getHinicio() {
        if(hinicio==null)
            hinicio = getIntent().getStringExtra("hinicio");
        return hinicio;
    }
    public void setHinicio(String hinicio) {
        this.hinicio = hinicio;
    }

    public String getHfin() {
        if(hfin==null)
            hfin = getIntent().getStringExtra("hfin");
        return hfin;
    }
    public void setHfin(String hfin) {
        this.hfin = hfin;
    }

    public String getZona() {
        if(zona==null)
            zona = getIntent().getStringExtra("zona");
        return zona;
    }
    public void setZona(String zona) {
        this.zona = zona;
    }

    public String getUbicacion() {
        if(ubicacion==null)
            ubicacion = getIntent().getStringExtra("ubicacion");
        return ubicacion;
    }
    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getServicio() {
        if(servicio==null)
            servicio = getIntent().getStringExtra("servicio");
        return servicio;
    }
    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public String getVehiculo() {
        if(vehiculo==null)
            vehiculo = getIntent().getStringExtra("vehiculo");
        return vehiculo;
    }
    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    public String getMensaje() {
        if(mensaje==null)
            mensaje = getIntent().getStringExtra("mensaje");
        return mensaje;
    }
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getResultado() {
        // Holds the result as text, parsed as an int by refreshView.
        if(resultado==null)
            resultado = getIntent().getStringExtra("resultado");
        return resultado;
    }
    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public TextView getImportetv() {
        // Lazy lookup by id; a null result is not cached, so the lookup repeats on the next call.
        if(importetv==null)
            importetv = findViewById(R.id.confirmar_pago_importe);
        return importetv;
    }
    public void setImportetv(TextView importetv) {
        this.importetv = importetv;
    }

    public TextView getHiniciotv() {
        if(hiniciotv==null)
            hiniciotv = findViewById(R.id.confirmar_pago_hinicio);
        return hiniciotv;
    }
    public void setHiniciotv(TextView hiniciotv) {
        this.hiniciotv = hiniciotv;
    }

    public TextView getHfintv() {
        if(hfintv==null)
            hfintv = findViewById(R.id.confirmar_pago_hfin);
        return hfintv;
    }
    public void setHfintv(TextView hfintv) {
        this.hfintv = hfintv;
    }

    public TextView getZonatv() {
        if(zonatv==null)
            zonatv = findViewById(R.id.confirmar_pago_zona);
        return zonatv;
    }
    public void setZonatv(TextView zonatv) {
        this.zonatv = zonatv;
    }

    public TextView getUbicaciontv() {
        if(ubicaciontv==null)
            ubicaciontv = findViewById(R.id.confirmar_pago_ubicacion);
        return ubicaciontv;
    }
    public void setUbicaciontv(TextView ubicaciontv) {
        this.ubicaciontv = ubicaciontv;
    }

    public TextView getServiciotv() {
        if(serviciotv==null)
            serviciotv = findViewById(R.id.confirmar_pago_servicio);
        return serviciotv;
    }
    public void setServiciotv(TextView serviciotv) {
        this.serviciotv = serviciotv;
    }

    public TextView getVehiculotv() {
        if(vehiculotv==null)
            vehiculotv = findViewById(R.id.confirmar_pago_vehiculo);
        return vehiculotv;
    }
    public void setVehiculotv(TextView vehiculotv) {
        this.vehiculotv = vehiculotv;
    }

    public TextView getMensajetv() {
        // Target of the HTML message.
        if(mensajetv==null)
            mensajetv = findViewById(R.id.vista_recibo_resultado_tv);
        return mensajetv;
    }
    public void setMensajetv(TextView mensajetv) {
        this.mensajetv = mensajetv;
    }

    public ImageView getResultadoimv() {
        // Shows the error or the success drawable.
        if(resultadoimv==null)
            resultadoimv = findViewById(R.id.vista_recibo_resultado_imv);
        return resultadoimv;
    }
    public void setResultadoimv(ImageView resultadoimv) {
        this.resultadoimv = resultadoimv;
    }

    public LinearLayout getHinicioly() {
        if(hinicioly==null)
            hinicioly = findViewById(R.id.confirmar_pago_hinicio_ly);
        return hinicioly;
    }
    public void setHinicioly(LinearLayout hinicioly) {
        this.hinicioly = hinicioly;
    }

    public LinearLayout getHfinly() {
        if(hfinly==null)
            hfinly = findViewById(R.id.confirmar_pago_hfin_ly);
        return hfinly;
    }
    public void setHfinly(LinearLayout hfinly) {
        this.hfinly = hfinly;
    }

    public LinearLayout getZonaly() {
        if(zonaly==null)
            zonaly = findViewById(R.id.confirmar_pago_zona_ly);
        return zonaly;
    }
    public void setZonaly(LinearLayout zonaly) {
        this.zonaly = zonaly;
    }

    public LinearLayout getUbicacionly() {
        if(ubicacionly==null)
            ubicacionly = findViewById(R.id.confirmar_pago_ubicacion_ly);
        return ubicacionly;
    }
    public void setUbicacionly(LinearLayout ubicacionly) {
        this.ubicacionly = ubicacionly;
    }

    public LinearLayout getServicioly() {
        if(servicioly==null)
            servicioly = findViewById(R.id.confirmar_pago_servicio_ly);
        return servicioly;
    }
    public void setServicioly(LinearLayout servicioly) {
        this.servicioly = servicioly;
    }

    public LinearLayout getVehiculoly() {
        if(vehiculoly==null)
            vehiculoly = findViewById(R.id.confirmar_pago_vehiculo_ly);
        return vehiculoly;
    }
    public void setVehiculoly(LinearLayout vehiculoly) {
        this.vehiculoly = vehiculoly;
    }

    public LinearLayout getImportely() {
        if(importely==null)
            importely = findViewById(R.id.confirmar_pago_importe_ly);
        return importely;
    }
    public void setImportely(LinearLayout importely) {
        this.importely = importely;
    }

    public TextView getTitulotv() {
        // Receives either the error title or one of the two success titles.
        if(titulotv==null)
            titulotv = findViewById(R.id.vista_recibo_titulo_et);
        return titulotv;
    }
    public void setTitulotv(TextView titulotv) {
        this.titulotv = titulotv;
    }
}
