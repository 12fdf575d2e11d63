package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The tickets /oauth/ticket issues for an access token; requests send the first one as "ticket".
 */
public class TicketInfo implements Serializable {

    private List<Ticket> tickets;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public static class Ticket implements Serializable {

        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }
}
