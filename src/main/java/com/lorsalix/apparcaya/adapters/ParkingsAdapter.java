/*
 * Binds Poi points into RecyclerView rows, each showing the name, a free-space label and a type
 * icon. When location is active, a row also shows the distance from the user's position. The
 * free-space count and the red and orange levels come from CampoAuxiliar entries matched by key,
 * and the label is coloured by comparing the count against those levels. Tapping a row passes the
 * Poi at its current position to AdapterListener.onHeadquarterSelected.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.utils.Funciones;

import java.util.List;

public class ParkingsAdapter extends RecyclerView.Adapter<ParkingsAdapter.ViewHolder> {

    private List<Poi> mInfo;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * When true, each bind computes the distance from mLat, mLong to the point and stores it on
     * the point.
     */
    private boolean mActiveLocation;
    private double mLat;
    private double mLong;
    private AdapterListener mListener;

    public ParkingsAdapter(Context context, List<Poi> itemList, boolean activeLocation, double lat, double lng, AdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mInfo = itemList;
        mActiveLocation = activeLocation;
        mLat = lat;
        mLong = lng;
        mListener = listener;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so rows keep showing old data
     * until a notify method is called.
     */
    public void setParkings(List<Poi> parkings) {
        mInfo = parkings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_parking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Position is taken from the holder rather than the parameter. A null entry skips binding
        // and leaves the recycled row's old contents.
        Poi poi = mInfo.get(holder.getAbsoluteAdapterPosition());
        if (mInfo.get(holder.getAbsoluteAdapterPosition()) != null) {
            holder.tvTitle.setText(mInfo.get(holder.getAbsoluteAdapterPosition()).getNombre());

            String libres = null;

            String nivelNaranja = null;
            String nivelRojo = null;

            if (poi.getCamposAuxiliares() != null) {

                // Keys are matched exactly; when a key repeats, the last entry's value wins.
                for (CampoAuxiliar campoAuxiliar : poi.getCamposAuxiliares()) {
                    if(campoAuxiliar.getClave().equals(CampoAuxiliar.NIVELROJO)){
                        nivelRojo=campoAuxiliar.getValor();
                    }
                    if(campoAuxiliar.getClave().equals(CampoAuxiliar.LIBRES)){
                        libres=campoAuxiliar.getValor();
                    }
                    if(campoAuxiliar.getClave().equals(CampoAuxiliar.NIVELNARANJA)){
                        nivelNaranja = campoAuxiliar.getValor();
                    }

                }
            }

            // A count that is missing, "null", empty or negative gives a grey label naming the
            // point's type; a non-numeric count makes parseInt throw NumberFormatException. A
            // point of none of the three types keeps the label text its recycled row had.
            if (libres == null || libres.equals("null") || libres.equals("") || Integer.parseInt(libres) < 0) {
                holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_gris));

                if (Funciones.isParking(poi)) {
                    holder.tvLibres.setText(mContext.getString(R.string.parking));
                } else if (Funciones.isSare(poi)) {
                    holder.tvLibres.setText(mContext.getString(R.string.estregulado));
                } else if (Funciones.isBookimg(poi)) {
                    holder.tvLibres.setText(mContext.getString(R.string.reserva));
                }

                holder.ivLibres.setImageResource(R.drawable.btn_puntos_pressed);

            } else if (nivelRojo != null && !nivelRojo.equals("null")) {

                // Red takes priority: a count at or below nivelRojo shows the full label, e.g.
                // libres 3 with nivelRojo 5. Above that, orange applies at or below nivelNaranja
                // and green otherwise, so with nivelRojo 5 and nivelNaranja 10, libres 8 is orange
                // and libres 12 green.
                if (Integer.parseInt(libres) <= Integer.parseInt(nivelRojo)) {
                    holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_rojo));
                    holder.tvLibres.setText(mContext.getString(R.string.completo));
                    holder.ivLibres.setImageResource(R.drawable.btn_puntos_hover);
                } else if (nivelNaranja != null && !nivelNaranja.equals("null")) {
                    if (Integer.parseInt(libres) <= Integer.parseInt(nivelNaranja)) {
                        holder.tvLibres.setText(libres + mContext.getString(R.string.apend_libres));
                        holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_naranja));
                        holder.ivLibres.setImageResource(R.drawable.btn_puntos_disabled);
                    } else {
                        holder.tvLibres.setText(libres + mContext.getString(R.string.apend_libres));
                        holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_verde));
                        holder.ivLibres.setImageResource(R.drawable.btn_puntos_normal);
                    }
                } else {
                    holder.tvLibres.setText(libres + mContext.getString(R.string.apend_libres));
                    holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_verde));
                    holder.ivLibres.setImageResource(R.drawable.btn_puntos_normal);
                }
            } else if (nivelNaranja != null && !nivelNaranja.equals("null")) {

                // Without a red level only the orange threshold applies: libres 4 with
                // nivelNaranja 4 is orange, and 5 is green.
                if (Integer.parseInt(libres) <= Integer.parseInt(nivelNaranja)) {
                    holder.tvLibres.setText(libres + mContext.getString(R.string.apend_libres));
                    holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_naranja));
                    holder.ivLibres.setImageResource(R.drawable.btn_puntos_disabled);
                } else {
                    holder.tvLibres.setText(libres + mContext.getString(R.string.apend_libres));
                    holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_verde));
                    holder.ivLibres.setImageResource(R.drawable.btn_puntos_normal);
                }
            } else {
                // With no levels at all, any valid count is shown in green.
                holder.tvLibres.setText(libres + mContext.getString(R.string.apend_libres));
                holder.tvLibres.setTextColor(mContext.getResources().getColor(R.color.nivel_verde));
                holder.ivLibres.setImageResource(R.drawable.btn_puntos_normal);
            }

            // Only parking and SARE POIs get a type icon; other types have ivTipoParking cleared.
            if (Funciones.isParking(poi)) {
                if (poi.isFavorito()) {
                    holder.ivTipoParking.setImageResource(R.drawable.btn_aparcamientos_normal);
                } else {
                    holder.ivTipoParking.setImageResource(R.drawable.btn_aparcamientos_hover);
                }
            } else if (Funciones.isSare(poi)) {
                if (poi.isFavorito()) {
                    holder.ivTipoParking.setImageResource(R.drawable.btn_aparcamientos_disabled);
                } else {
                    holder.ivTipoParking.setImageResource(R.drawable.btn_aparcamientos_pressed);
                }
            } else {
                holder.ivTipoParking.setImageDrawable(null);
            }

            if (mActiveLocation) {

                // Starts from the point's own coordinates, or from the user's when it has none. In
                // that case the distance comes out zero unless a sub-point supplies coordinates
                // below.
                float latPoi = poi.getLatLong() != null ? (float) poi.getLatLong().latitude : (float) mLat;
                float lonvPoi = poi.getLatLong() != null ? (float) poi.getLatLong().longitude : (float) mLong;

                // Located points use their own coordinates; others take the first sub-point in the
                // collection's iteration order, if that sub-point has coordinates.
                if (poi.getLocalizado() == 1 && poi.getLatLong() != null) {
                    latPoi = (float) poi.getLatLong().latitude;
                    lonvPoi = (float) poi.getLatLong().longitude;
                } else {

                    if (poi.getSubpois() != null && !poi.getSubpois().isEmpty() && poi.getSubpois().toArray(new Poi[poi.getSubpois().size()])[0].getLatLong() != null) {
                        latPoi = (float) poi.getSubpois().toArray(new Poi[poi.getSubpois().size()])[0].getLatLong().latitude;
                        lonvPoi = (float) poi.getSubpois().toArray(new Poi[poi.getSubpois().size()])[0].getLatLong().longitude;
                    }
                }
                // The computed distance is saved on the Poi itself, so later reads of getDistancia
                // see the value from the last bind.
                poi.setDistancia(Funciones.distance(latPoi, lonvPoi, mLat, mLong));
                // Divided by 1000 and formatted with one decimal and grouping separators in the
                // default locale, so 1534.0 shows as 1.5 (or 1,5) before the suffix. When location
                // is off, tvdistancia is not written and keeps its recycled text.
                holder.tvdistancia.setText(String.format("%s%s", String.format("%1$,.1f", (poi.getDistancia() / 1000.0)), mContext.getString(R.string.apend_distancia)));
            }

            holder.container.setOnClickListener(view -> {
                // Position is read at click time so it follows inserts and removals. NO_POSITION
                // means the row is being removed or not yet laid out, and the click is ignored.
                int pos = holder.getAbsoluteAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) mListener.onHeadquarterSelected(mInfo.get(pos));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mInfo.size();
    }

    /**
     * Views of one row, looked up once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView tvTitle;
        TextView tvLibres;
        ImageView ivLibres;
        TextView tvdistancia;
        ImageView ivTipoParking;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.ivTitle);
            tvdistancia = itemView.findViewById(R.id.tvdistancia);
            ivLibres = itemView.findViewById(R.id.ivLibres);
            tvLibres = itemView.findViewById(R.id.tvLibres);
            ivTipoParking = itemView.findViewById(R.id.ivTipoParking);
        }
    }

    /**
     * Implemented by the host to react when a point is chosen.
     */
    public interface AdapterListener {
        void onHeadquarterSelected(Poi poi);
    }

}
