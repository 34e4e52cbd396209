/*
 * Lists Vehicle entries as tappable rows, each showing the number and name plus an image picked
 * from the vehicle's colour, and passes the tapped vehicle to an AdapterListener. The list and
 * listener given to the constructor are kept for the adapter's whole life. RecyclerView creates
 * rows from row_select_vehicle, binds each one by its position, and gets the row count from
 * getItemCount.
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
import com.lorsalix.apparcaya.utils.Utils;

import java.util.ArrayList;

public class SelectVehicleAdapter extends RecyclerView.Adapter<SelectVehicleAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Stored by reference, so changes to the caller's list show only after the adapter is told
     * through a notify call.
     */
    private ArrayList<Vehicle> mData;
    private AdapterListener mListener;

    // data is passed into the constructor
    public SelectVehicleAdapter(Context context, ArrayList<Vehicle> mData, AdapterListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public SelectVehicleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_select_vehicle, parent, false);
        return new SelectVehicleAdapter.ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull SelectVehicleAdapter.ViewHolder holder, int position) {
        // The title is built from getNumber and getName; for number N and name M it reads "N - M",
        // and a null part prints as null.
        holder.tvTitle.setText(String.format("%s - %s", mData.get(position).getNumber(),
                mData.get(position).getName()));
        // The drawable id comes from Utils.getVehicleResource given the colour string, so this row
        // never picks an image itself.
        holder.ivVehicle.setImageResource(Utils.getVehicleResource(mData.get(position).getColor()));
        // A recycled row gets a new listener on every bind, which replaces the one it held for its
        // previous vehicle.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a row that has moved reports the vehicle
                // now in its place. NO_POSITION means the row is being removed or the data changed
                // before the next layout, so the tap is dropped instead of indexing the list with
                // -1.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    mListener.onClickVehicle(mData.get(current));
                }
            }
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
        TextView tvTitle;
        ImageView ivVehicle;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivVehicle = itemView.findViewById(R.id.ivVehicle);
        }
    }

    /**
     * Called at most once per tap, and only for a row that still has a valid position.
     */
    public interface AdapterListener {
        void onClickVehicle(Vehicle vehicle);
    }
}
