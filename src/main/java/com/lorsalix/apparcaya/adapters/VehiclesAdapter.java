/*
 * Shows each Vehicle as a row with its name, plate number, a badge picked from its environmental
 * label value, a stripe picked from its hex colour, and a favourite star. Row taps and star taps
 * are reported separately through VehiclesAdapterListener. onBindViewHolder turns the vehicle's
 * fields into drawables with two switches and then sets both click listeners. The star is drawn
 * only during binding, so a change to the favourite state shows only once the caller updates the
 * item and notifies the adapter.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Vehicle;

import java.util.ArrayList;

public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<Vehicle> mData;
    private VehiclesAdapterListener mListener;

    // data is passed into the constructor
    public VehiclesAdapter(Context context, ArrayList<Vehicle> mData, VehiclesAdapterListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public VehiclesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_vehicle, parent, false);
        return new VehiclesAdapter.ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull VehiclesAdapter.ViewHolder holder, int position) {

        // The vehicle is read once by the holder's absolute position and captured by both lambdas
        // below. Taps therefore report this same object even if the list shifts before the row is
        // bound again.
        Vehicle vehicle = mData.get(holder.getAbsoluteAdapterPosition());

        holder.tvTitle.setText(vehicle.getName());
        holder.tvPlate.setText(vehicle.getNumber());

        // Label values 0 to 4 each pick their own badge. Any other value, such as -1 or 5, falls
        // to dgt_none, so a recycled row never keeps its previous badge.
        switch (vehicle.getEnvLabel()) {
            case 1:
                holder.ivDgt.setImageResource(R.drawable.dgt_b);
                break;
            case 2:
                holder.ivDgt.setImageResource(R.drawable.dgt_c);
                break;
            case 3:
                holder.ivDgt.setImageResource(R.drawable.dgt_eco);
                break;
            case 4:
                holder.ivDgt.setImageResource(R.drawable.dgt_cero);
                break;
            case 0:
                holder.ivDgt.setImageResource(R.drawable.dgt_a);
                break;
            default:
                holder.ivDgt.setImageResource(R.drawable.dgt_none);
                break;
        }

        // Uppercasing lets a lower-case code such as c0293a match its case. The colour must be
        // non-null, because toUpperCase is called on it, and any unlisted or malformed code falls
        // back to the blue stripe.
        switch (vehicle.getColor().toUpperCase()) {
            case "000000": // BLACK
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_black);
                break;
            case "3A5A9F": // BLUE
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_blue);
                break;
            case "5D9D5C": // GREEN
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_green);
                break;
            case "858585": // GREY
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_grey);
                break;
            case "C0293A": // RED
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_red);
                break;
            case "C8792F": // ORANGE
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_orange);
                break;
            case "F3DA24": // YELLOW
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_yellow);
                break;
            case "FFFFFF": // WHITE
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_white);
                break;
            default:
                holder.vColorVehicle.setBackgroundResource(R.drawable.line_color_vehicle_blue);
        }

        // Both branches set an image, so a recycled row never shows the star state of the vehicle
        // it held before.
        if (vehicle.isFavorite()) {
            holder.ivFav.setImageResource(R.drawable.favoritos_hover);
        } else {
            holder.ivFav.setImageResource(R.drawable.favorito);
        }

        // Tapping the star goes to the star's own listener below, not to this row listener.
        holder.container.setOnClickListener(view -> {
            mListener.onClickVehicle(vehicle);
        });

        // The star reports the captured vehicle; updating its favourite flag is left to the
        // listener.
        holder.ivFav.setOnClickListener(view -> {
            mListener.onClickFav(vehicle);
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout container;
        TextView tvTitle, tvPlate;
        ImageView ivDgt, ivFav;
        View vColorVehicle;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPlate = itemView.findViewById(R.id.tvPlate);
            // In the row layout the badge view has the id ivType.
            ivDgt = itemView.findViewById(R.id.ivType);
            ivFav = itemView.findViewById(R.id.ivFav);
            vColorVehicle = itemView.findViewById(R.id.vColorVehicle);
        }


    }

    /**
     * The hosting screen implements both callbacks. onClickVehicle is for taps on the row and
     * onClickFav is for taps on the star.
     */
    public interface VehiclesAdapterListener {

        void onClickVehicle(Vehicle vehicle);

        void onClickFav(Vehicle vehicle);
    }
}
