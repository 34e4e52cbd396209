/*
 * Turns a list of tickets into list rows, each either a titled section header or a ticket.
 * fromTicket first sorts the tickets with Ticket.compareTo, then walks them and inserts a header
 * from the app string resources before the first ticket and where the state changes.
 */
package com.lorsalix.apparcaya.data.model;

import android.content.Context;

import com.lorsalix.apparcaya.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketItem implements Serializable {

    public boolean header = false;
    public Ticket ticket;
    public String title;

    /**
     * Header row; ticket stays null.
     */
    public TicketItem(String title) {
        this.header = true;
        this.title = title;
    }

    /**
     * Ticket row; header stays false and title null.
     */
    public TicketItem(Ticket ticket) {
        this.ticket = ticket;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sorts the caller's list in place. The first header checks isProximo before isActivo. For A
     * active, B active and upcoming, and C expired, the rows are: header activos, A, header
     * proximos, B, header caducados, C. An empty list gives an empty result.
     */
    public static List<TicketItem> fromTicket(Context context, List<Ticket> ticketList) {

        List<TicketItem> list = new ArrayList<>();
        Collections.sort(ticketList); //Ordenamos los ACTIVOS primero

        for (int i = 0; i < ticketList.size(); i++) {

            if (i == 0) {
                if (ticketList.get(i).isProximo()) {
                    list.add(new TicketItem(context.getString(R.string.tiques_proximos_)));
                } else if (ticketList.get(i).isActivo()) {
                    list.add(new TicketItem(context.getString(R.string.tiques_activos_)));
                } else {
                    list.add(new TicketItem(context.getString(R.string.tiques_caducados_)));
                }
            } else {
                if (ticketList.get(i - 1).isActivo() && ticketList.get(i).isActivo() && (!ticketList.get(i - 1).isProximo() && ticketList.get(i).isProximo())) {
                    list.add(new TicketItem(context.getString(R.string.tiques_proximos_)));
                } else if (ticketList.get(i - 1).isActivo() && !ticketList.get(i).isActivo()) {
                    list.add(new TicketItem(context.getString(R.string.tiques_caducados_)));
                }
            }

            list.add(new TicketItem(ticketList.get(i)));
        }

        return list;
    }
}
