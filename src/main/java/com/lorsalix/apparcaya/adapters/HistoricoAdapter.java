/*
 * Turns a list of Historico records into list rows through ArrayAdapter. Each row shows the
 * concept, with " - " and the plate added when a plate is present, the date string as stored, and
 * the amount with two decimals and a euro sign. A null concept or a null amount becomes empty
 * text.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorsalix.apparcaya.data.model.Historico;
import com.lorsalix.apparcaya.databinding.ListitemHistoricoBinding;

import java.util.List;

/**
 * Rows of the payment history (VistaHistorico): concept with the plate, date and amount.
 */
public class HistoricoAdapter extends ArrayAdapter<Historico> {

    public HistoricoAdapter(Context context, List<Historico> lista) {
        // Resource id 0 because getView inflates its own binding and never uses ArrayAdapter's
        // default row layout.
        super(context, 0, lista);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListitemHistoricoBinding binding;
        if (convertView == null) {
            binding = ListitemHistoricoBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (ListitemHistoricoBinding) convertView.getTag();
        }

        Historico historico = getItem(position);
        // For example, concept "Ticket" with plate "1234ABC" gives "Ticket - 1234ABC"; a null or
        // empty plate adds nothing.
        String concepto = historico.GetConcepto() != null ? historico.GetConcepto() : "";
        if (historico.GetMatricula() != null && !historico.GetMatricula().isEmpty()) {
            concepto += " - " + historico.GetMatricula();
        }
        binding.concepto.setText(concepto);
        binding.dia.setText(historico.GetFecha());
        // String.format without a Locale uses the default one, so the decimal separator may be a
        // comma, e.g. "2,50€".
        binding.importe.setText(historico.GetImporte() != null ? String.format("%.2f€", historico.GetImporte()) : "");
        return binding.getRoot();
    }
}
