/*
 * Keeps a single process-wide list of Ticket objects in memory, reached through getInstance, which
 * creates the instance on its first call. The list can be replaced, rebuilt from TicketItems or
 * appended to, and searched by id or by title.
 */
package com.lorsalix.apparcaya.data.database;

import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.TicketItem;

import java.util.ArrayList;

public class TitlesDB {

    private static TitlesDB mTitlesDB;

    private ArrayList<Ticket> mTicket;

    public static TitlesDB getInstance() {
        if (mTitlesDB == null) {
            mTitlesDB = new TitlesDB();
        }
        return mTitlesDB;
    }

    private TitlesDB() {
    }

    /**
     * Never returns null: it creates and keeps an empty list if none is set yet.
     */
    public ArrayList<Ticket> getTickets() {
        if (mTicket == null) {
            mTicket = new ArrayList<>();
        }
        return mTicket;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here.
        mTicket = tickets;
    }

    /**
     * Holds the tickets of the items (the list screen's whole set; headers carry none).
     */
    public void setTicketItems(ArrayList<TicketItem> listaTicketItems) {
        // The old list is always replaced, so items with no ticket at all leave an empty list.
        mTicket = new ArrayList<>();
        for (TicketItem ticketItem : listaTicketItems) {
            if (ticketItem.getTicket() != null) addTicket(ticketItem.getTicket());
        }
    }


    public void addTicket(Ticket ticket) {
        if (mTicket == null)
            mTicket = new ArrayList<>();
        mTicket.add(ticket);
    }

    public Ticket getTicketById(long idTicket) {
        for (Ticket ticket : mTicket) {
            // The id is boxed and compared with equals, so a ticket whose _id is null never
            // matches; the first match wins, otherwise null is returned.
            if (Long.valueOf(idTicket).equals(ticket.get_id())) // tickets from the server have no _id
                return ticket;
        }
        return null;
    }

    public Ticket getTicketByTitle(String reserva) {
        for (Ticket ticket : mTicket) {
            // The comparison ignores case and returns the first matching title.
            if (ticket.getTitulo().equalsIgnoreCase(reserva))
                return ticket;
        }
        return null;
    }
}
