/*
 * Shows a dimmed, blurred-behind receipt screen whose values all come from the launching Intent's
 * extras. onCreate sets up the window and the layout, then refreshView reads each value and each
 * view through lazy getters that cache the first non-null result in a field. The "resultado" extra
 * picks between an error look, with the receipt rows hidden, and a success look with the rows
 * filled in. The view getters find nothing until setContentView has run, so refreshView has to
 * come after it. The accept button closes the screen and hands the launching Intent back as an OK
 * result.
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

public class VistaReciboPago extends BaseActivity {

    /**
     * Row containers that refreshView hides in the error case; each is null until its getter first
     * finds it in the layout.
     */
    private LinearLayout importely;
    private LinearLayout hinicioly;
    private LinearLayout hfinly;
    private LinearLayout zonaly;
    private LinearLayout ubicacionly;
    private LinearLayout servicioly;
    private LinearLayout vehiculoly;

    /**
     * Text views filled in the success case, looked up lazily the same way as the rows.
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
     * Boxed so that null means the "letStop" extra has not been read yet.
     */
    private Boolean letStop;
    /**
     * Receipt values, each null until its getter reads the string extra with the same key.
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

        // Half-strength dim applied to whatever is behind this window; dimAmount only shows once
        // FLAG_DIM_BEHIND is added below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Must come before refreshView: before the layout is set the view getters return null and
        // the guarded filling is skipped.
        setContentView(R.layout.activity_vista_recibo_pago);

        refreshView();
    }

    private void refreshView(){
        // The message is parsed as HTML, so tags in the "mensaje" extra format the text; it is set
        // whatever the result turns out to be.
        if(getMensajetv()!=null && getMensaje()!=null)
            getMensajetv().setText(Html.fromHtml(getMensaje()));
        // The result branches run only if the title, image and these rows and text views were all
        // found; otherwise only the message and the location check below apply.
        if(getTitulotv()!=null && getResultadoimv()!=null && getImportely()!=null && getImportely()!=null && getHinicioly()!=null && getZonaly()!=null && getUbicacionly()!=null && getServicioly()!=null && getVehiculoly()!=null && getImportetv()!=null && getImportetv()!=null && getHiniciotv()!=null && getZonatv()!=null && getUbicaciontv()!=null && getServiciotv()!=null && getVehiculotv()!=null){
            // The null test runs before equals and parseInt, so parseInt only sees a non-null
            // string other than "null". "-1" gives the error look, while "0" or "3" gives success.
            // Any other non-numeric text makes parseInt throw NumberFormatException.
            if(getResultado()==null || getResultado().equals("null") || Integer.parseInt(getResultado()) < 0){
                getTitulotv().setText("¡Ups!");
                getResultadoimv().setImageResource(R.drawable.error);
                // All seven rows are hidden, so only the title, image and message remain.
                getImportely().setVisibility(View.GONE);
                getHinicioly().setVisibility(View.GONE);
                getHfinly().setVisibility(View.GONE);
                getZonaly().setVisibility(View.GONE);
                getUbicacionly().setVisibility(View.GONE);
                getServicioly().setVisibility(View.GONE);
                getVehiculoly().setVisibility(View.GONE);
            }else{
                getResultadoimv().setImageResource(R.drawable.pago_realizado);
                // The title depends on the "letStop" extra, which reads as false when absent.
                if(isLetStop())
                    getTitulotv().setText("Estacionamiento Finalizado");
                else
                    getTitulotv().setText("Pago Finalizado");
                // The amount text gets a euro sign appended as is, e.g. "1.50" becomes "1.50 €",
                // with no parsing or formatting.
                getImportetv().setText(getImporte()+" €");
                getHiniciotv().setText(getHinicio());
                getHfintv().setText(getHfin());
                getZonatv().setText(getZona());
                getUbicaciontv().setText(getUbicacion());
                getServiciotv().setText(getServicio());
                getVehiculotv().setText(getVehiculo());
            }
        }
        // Sits outside the guarded block, so the location row is hidden whenever the location is
        // null or "", in either result case and even if other views were missing.
        if((getUbicacion()==null || getUbicacion().equals("")) && getUbicacionly()!=null){
            getUbicacionly().setVisibility(View.GONE);
        }
    }

    public void aceptarOnClick(View boton){
        // Passes back the same Intent this screen was started with, so the caller receives its own
        // extras together with RESULT_OK.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    public boolean isLetStop() {
        // Read once; setLetStop takes a primitive, so the field can never go back to null and the
        // extra is not read again.
        if(letStop==null)
            letStop = getIntent().getBooleanExtra("letStop", false);
        return letStop;
    }
    public void setLetStop(boolean letStop) {
        this.letStop = letStop;
    }

    ///RECIBO PAGO

    public String getImporte() {
        // A null field means unread, so the extra is read. If the extra is absent the field stays
        // null and the next call reads again. A setter value takes precedence, but setting null
        // brings the Intent value back.
        if(importe==null)
            importe = getIntent().getStringExtra("importe");
        return importe;
    }
    public void setImporte(String importe) {
        // Only changes the cached value. refreshView is private and runs only from onCreate, so
        // views already filled keep their old text.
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
        // Kept as text; refreshView turns it into an int only to choose between the error and
        // success looks.
        if(resultado==null)
            resultado = getIntent().getStringExtra("resultado");
        return resultado;
    }
    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public TextView getImportetv() {
        // Looks up the id in the current layout on first use. A null result is not stored, so a
        // later call tries again.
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
        // Message view, filled even when the result views are missing.
        if(mensajetv==null)
            mensajetv = findViewById(R.id.vista_recibo_resultado_tv);
        return mensajetv;
    }
    public void setMensajetv(TextView mensajetv) {
        this.mensajetv = mensajetv;
    }

    public ImageView getResultadoimv() {
        // Gets the error or the success drawable depending on the result.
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
        // Title view, set to the error text or to one of the two success titles.
        if(titulotv==null)
            titulotv = findViewById(R.id.vista_recibo_titulo_et);
        return titulotv;
    }
    public void setTitulotv(TextView titulotv) {
        this.titulotv = titulotv;
    }
}
