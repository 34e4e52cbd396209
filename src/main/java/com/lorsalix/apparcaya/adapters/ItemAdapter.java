/*
 * Shows a list of ItemRow entries in two kinds: tipo 0 rows get a colour image, and every other
 * tipo is treated as a payment method with an expiry warning icon. Each row is bound through a
 * reused NewsHolder. For a payment row, the delete dialog removes the stored record and its saved
 * preferences, then asks the InteractionListener to refresh. A multipark payment row whose balance
 * is not yet in saldos starts a MiTareaBalancce task. That task stores the balance and calls
 * notifyDataSetChanged, so getView runs again and shows it.
 */
package com.lorsalix.apparcaya.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.data.model.ItemRow;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ItemAdapter  extends ArrayAdapter<ItemRow> {

    /**
     * This is the same list handed to ArrayAdapter, and getView reads rows from it by position, so
     * edits to it appear only after a notify call.
     */
    private List data;
    private Context context;
    /**
     * Layout inflated for each new row in getView.
     */
    int layoutResID;
    /**
     * Told to refresh after a payment method has been deleted from the database.
     */
    private InteractionListener mListener;

    private ProgressDialog dialog;

    /**
     * Result code and message from the balance answer of whichever task finished last; every
     * balance task writes to these fields.
     */
    private String resultado;
    private String mensaje;
    /** Each multipark method's own balance, by its id: two wallets may be two accounts. */
    private final Map<Integer, String> saldos = new HashMap<>();

    /**
     * Key bytes derived in doInBackground from RestClient.SEED and the payment method's encrypted
     * key, then encoded into the request's EncodedKey parameter.
     */
    byte[]secureRandom=null;


    /**
     * Views of one row, looked up once when the row is inflated and kept as its tag, so recycled
     * rows skip findViewById.
     */
    static class NewsHolder
    {
        ImageView button1;
        ImageView button2;
        View button3;
        ImageView button4;
        TextView itemName;
        TextView itemAlias;
        ImageView imagen;
        ImageView unyero;
        ImageView ivWarning;
        View back;

    }

    /**
     * The context is later cast to Activity, View.OnClickListener and BaseActivity, so it
     * must be all three or those casts throw ClassCastException.
     */
    public ItemAdapter (Context context, int layoutResourceID, List data, InteractionListener listener)
    {
        super(context, layoutResourceID, data);
        this.data = data;
        this.context = context;
        this.layoutResID = layoutResourceID;
        this.mListener=listener;

        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // A non-null convertView is a recycled row that already carries a NewsHolder tag; null
        // means a new row must be inflated.
        View row = convertView;
        NewsHolder holder = null;

        if (row == null)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);

            holder = new NewsHolder();
            holder.itemName = (TextView)row.findViewById(R.id.matricula);
            holder.itemAlias = (TextView)row.findViewById(R.id.alias);
            holder.button1 = (ImageView)row.findViewById(R.id.swipe_button1);
            holder.button2 = (ImageView)row.findViewById(R.id.swipe_button2);
            holder.button3 = (View)row.findViewById(R.id.swipe_button3);
            holder.button4 = (ImageView)row.findViewById(R.id.swipe_button4);
            holder.unyero = (ImageView)row.findViewById(R.id.unyero);
            holder.imagen = (ImageView)row.findViewById(R.id.imagen);
            holder.back = (View) row.findViewById(R.id.back);
            holder.ivWarning = (ImageView) row.findViewById(R.id.ivWarning);

            row.setTag(holder);
        }
        else
        {
            holder = (NewsHolder)row.getTag();
        }

        // The list is raw, so the element is cast. A null entry skips all binding and returns the
        // row with whatever a previous item left in it.
        ItemRow item = (ItemRow) data.get(position);
        if(item!=null&&holder!=null&&holder.itemName!=null) {

            holder.itemName.setText(item.getItemName());
            holder.itemAlias.setText(item.getItemAlias());
            if(item.getTipo()!=0){
                holder.button1.setVisibility(View.GONE);
            }

        // Rows are recycled, so every optional view is hidden again before this item decides what
        // to show; otherwise a previous item's image or buttons would stay visible.
        holder.imagen.setVisibility(View.GONE);
        holder.button1.setVisibility(View.GONE);
        holder.button2.setVisibility(View.GONE);
        holder.button4.setVisibility(View.GONE);
        // The unyero and back views report clicks to the host activity, which is why the context
        // must implement View.OnClickListener.
        holder.unyero.setOnClickListener((View.OnClickListener) context);
        holder.back.setOnClickListener((View.OnClickListener) context);

        holder.button2.setOnClickListener(v -> {});


        // tipo 0 rows never show the warning icon; every other tipo goes through the card expiry
        // check below.
        if(item.getTipo()==0){
            holder.ivWarning.setVisibility(View.GONE);
            if(item.getColor()!=null){
                holder.imagen.setVisibility(View.VISIBLE);
                // Shown only when a colour is set, so rows without one keep the image hidden by
                // the reset above.
                holder.imagen.setImageResource(Utils.getVehicleResource(item.getColor()));

            }

            // Tapping the delete area asks for confirmation in a dialog built on the adapter's
            // context.
            holder.button3.setOnClickListener(v -> {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getResources().getString(R.string.notificacion));
                alert.setMessage(context.getResources().getString(R.string.desea_eliminar_la_matricula));
                alert.setNegativeButton(context.getResources().getString(R.string.cancelar), (dialog, which) -> {
                    dialog.cancel();
                });
                alert.create().show();

            });
        }else{
            // Last four characters of the card identify its expiration entry
            int status = Utils.getCardExpirationStatus(item.getItemName().substring(item.getItemName().length() -4));

            // Status 0 hides the icon, 1 shows a warning and 2 an error; any other value leaves
            // ivWarning as the recycled row had it. The substring above needs a name of at least
            // four characters, else it throws StringIndexOutOfBoundsException.
            switch(status){
                case 0:
                    holder.ivWarning.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.ivWarning.setVisibility(View.VISIBLE);
                    holder.ivWarning.setImageResource(R.drawable.ic_warning_svg);
                    break;
                case 2:
                    holder.ivWarning.setVisibility(View.VISIBLE);
                    holder.ivWarning.setImageResource(R.drawable.ic_error_svg);
                    break;
            }

            holder.button3.setOnClickListener(v -> {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setTitle(context.getResources().getString(R.string.notificacion));
                alert.setMessage(context.getResources().getString(R.string.desea_eliminar_el_medio_de_pago));
                // Accepting deletes the record whose id matches this row. It then drops that
                // record's PIN and the expiry entries, which are keyed like the warning check by
                // the last four characters of the name.
                alert.setPositiveButton(context.getResources().getString(R.string.aceptar), (dialogInterface, i) -> {
                    dialogInterface.cancel();

                    try {
                        // A missing record returns null and skips the deletion; SQL or state
                        // errors are only printed.
                        MDPUsuario mpdUsuario = ((BaseActivity) context).getHelper().getMDPUsuarioDao().queryForId((int) item.getId());
                        if(mpdUsuario!=null){
                            ((BaseActivity) context).getHelper().getMDPUsuarioDao().delete(mpdUsuario);

                            ApplicationPreferences.getInstance().removeUserMdpPin(mpdUsuario.get_id());

                            ApplicationPreferences.getInstance()
                                    .removeExpirationPayment(mpdUsuario.getNombre()
                                            .substring(mpdUsuario.getNombre().length() -4));

                            ApplicationPreferences.getInstance()
                                    .removeExpirationPaymentAlertShown(mpdUsuario.getNombre()
                                            .substring(mpdUsuario.getNombre().length() -4));
                        }
                    } catch (SQLException | IllegalStateException throwables) {
                        throwables.printStackTrace();
                    }

                    // Runs even when the lookup or the delete failed, so the host reloads the list
                    // either way.
                    mListener.RefreshView();
                });
                alert.setNegativeButton("cancelar", (dialog, which) -> {
                    dialog.cancel();
                });
                alert.create().show();
            });

        }

        // estado is true for payment rows; only those that are also multipark get a balance.
        boolean estado = item.getTipo() != 0;

        if(estado&&item.IsMultipark()){
            holder.button4.setVisibility(View.GONE);
            // This method's loaded balance is shown as "name : balance€". Until then a fetch starts
            // and the row shows the plain name; onPostExecute refreshes the list and this runs again.
            String saldo = saldos.get(item.getId());
            if(saldo!=null&&!saldo.isEmpty()){
                holder.itemName.setText(item.getItemName() + " : " + saldo + "€");
            }else{
                // A new task starts on each bind while no balance is stored, so a row rebound
                // before its answer arrives starts another fetch.
                MiTareaBalancce tarea = new MiTareaBalancce((int) item.getId());
                tarea.execute();
            }
        }else{
            holder.button4.setVisibility(View.GONE);
        }

        }

        return row;
    }

    /**
     * Fetches one payment method's account balance. The constructor loads the record on the
     * calling thread, doInBackground calls the web service, and onPostExecute stores the formatted
     * balance on the main thread.
     */
    private class MiTareaBalancce extends AsyncTask<String,Float,ResultWs> {

        MDPUsuario mdp;

        public MiTareaBalancce(int idItem){
            super();

            try {
                // Errors leave mdp null, so doInBackground returns null and onPostExecute does
                // nothing.
                mdp = ((BaseActivity) context).getHelper().getMDPUsuarioDao().queryForId(idItem);
            } catch (SQLException | IllegalStateException throwables) {
                throwables.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... params) {

            // Common request parameters built from the context, appended after the method-specific
            // ones.
            String cadenaWS = RestClient.formarCadenaWS(context);

            String EncodedKey="";
            String Signed ="";

            ResultWs result = null;

            String method = "CustomerAccountBalance";

            if(mdp!=null){


                // Signature, key and token are each tied to the method name, so they must match
                // the method in the query string.
                Signed = Funciones.GetSigned(method, mdp.getMdp().getId(), "");
                secureRandom = Utils.getSecureRandom(RestClient.SEED, mdp.getKeyEncripted());
                String EncodedToken = Utils.getEncodedToken(mdp.getToken(), "Home.java", method);
                EncodedKey = Utils.getEncodedSecure(secureRandom, "Home.java", method);

                String httpCall = "https://ws.service.example/" + "?method=" + method + "&" + "EncodedKey=" + EncodedKey
                        + "&EncodedToken=" + EncodedToken + "&Signed="+Signed;


                String httpCompleta = httpCall + cadenaWS;

                // result stays null when mdp is missing, which onPostExecute treats as no answer.
                result = RestClient.Service_GetBalance(context, httpCompleta);

            }


            return result;
        }

        @Override
        protected void onPostExecute(ResultWs result)
        {
            if(result!=null){
                // This answer's own values: another method's must not stand in when it has none.
                String saldo = null;
                resultado = null;

                try {

                    // A null payload makes the elementAt calls throw inside the try; the catch
                    // leaves resultado and saldo null. Element 0 is the result code, 1 a message
                    // and 2 the balance string.
                    Vector res = (Vector) result.getResultado();

                    resultado = (String)res.elementAt(0);
                    mensaje = (String)res.elementAt(1);
                    saldo = (String)res.elementAt(2);

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }



                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setCancelable(true);

                // Pad the balance to two decimal places
                if(resultado!=null&&Integer.parseInt(resultado)>=0){
                    // For example, "12.5" splits to ["12","5"] and becomes "12.50", "12" becomes
                    // "12.00", and "12.345" stays as it is. A code that is not a number makes
                    // parseInt throw NumberFormatException.
                    if (saldo.split("\\.").length > 1) {

                        if (saldo.split("\\.")[1].length() < 2){
                            saldo= saldo + "0";
                        }

                    } else{
                        saldo = saldo + ".00";
                    }

                }

                // The value is stored even when the code is negative or the read failed. getView
                // treats a null or empty value as not loaded, so the row fetches again on its next
                // bind.
                saldos.put(mdp.get_id(), saldo);
                // Rebinds every row, so this method's row now shows its loaded balance.
                notifyDataSetChanged();



            }
        }

    }

    /**
     * Implemented by the host so that a deletion can make it reload the rows.
     */
    public interface InteractionListener
    {
        public  void RefreshView();
    }
}
