/*
 * Shows a dimmed, blurred-behind prompt. The accept button opens a payment screen, and the cancel
 * button just closes the prompt. On accept, a ticket id passed as the "tiquet" extra is looked up
 * through TitlesDB. A found ticket goes to PagoSare with the category list its zone belongs to,
 * while having no ticket at all leads to PagoParking. The prompt finishes itself on both buttons.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.home.Park.PagoParking;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;

public class VistaRenovarPago extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Half dim over the screen behind; takes effect through the FLAG_DIM_BEHIND flag added
        // below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(R.layout.activity_vista_renovar_pago);
    }

    public void aceptarOnClick(View v){
        Ticket ticket = null;
        if (getIntent().hasExtra("tiquet")) {
            // A missing extra, or one that is not a long, reads as 0, which counts as no ticket
            // and skips the lookup.
            long id = getIntent().getLongExtra("tiquet", 0);
            if (id != 0) {
                ticket = TitlesDB.getInstance().getTicketById(id);
            }
        }
        // If the lookup gives null, the code falls through to the PagoParking branch, the same as
        // a missing id.
        if ((ticket) != null) {
            // The category lists are tried in this order, and the first one containing the ticket
            // zone wins. That list is passed on as "categories" with the ticket id and the ticket itself. A
            // ticket matching no list starts no screen.
            if (Funciones.isCategory(RestClient.onstreet_categories, ticket.getZona())) {
                Intent myIntent = new Intent(this, PagoSare.class);
                myIntent.putExtra("categories", RestClient.onstreet_categories);
                myIntent.putExtra("tiquet", ticket.get_id()).putExtra("ticket", ticket);
                this.startActivity(myIntent);
            } else if (Funciones.isCategory(RestClient.offstreet_categories, ticket.getZona())) {
                Intent myIntent = new Intent(this, PagoSare.class);
                myIntent.putExtra("categories", RestClient.offstreet_categories);
                myIntent.putExtra("tiquet", ticket.get_id()).putExtra("ticket", ticket);
                this.startActivity(myIntent);
            } else if (Funciones.isCategory(RestClient.booking_categories, ticket.getZona())) {
                Intent myIntent = new Intent(this, PagoSare.class);
                myIntent.putExtra("categories", RestClient.booking_categories);
                myIntent.putExtra("tiquet", ticket.get_id()).putExtra("ticket", ticket);
                this.startActivity(myIntent);
            } else if (Funciones.isCategory(RestClient.complaint_categories, ticket.getZona())) {
                Intent myIntent = new Intent(this, PagoSare.class);
                myIntent.putExtra("categories", RestClient.complaint_categories);
                myIntent.putExtra("tiquet", ticket.get_id()).putExtra("ticket", ticket);
                this.startActivity(myIntent);
            }
        }
        // Reached for a missing extra, a zero id or a failed lookup; PagoParking starts with no
        // extras.
        if(ticket==null){
            Intent myIntent = new Intent(this, PagoParking.class);
            this.startActivity(myIntent);
        }
        // Runs on every path, including a found ticket whose zone matches no list, so this prompt
        // always closes after accept.
        finish();
    }

    public void cancelarOnClick(View v){
        // Closes without calling setResult, so a caller waiting for a result gets RESULT_CANCELED.
        finish();
    }
}
