/*
 * Holder for three lists that travel together: Servicio objects, ServicioPoi links and ServicioMDP
 * links. The constructor and setters keep the given references without copying, so later changes
 * by the caller show here.
 */
package com.lorsalix.apparcaya.data.model;

import java.util.List;

public class WSMDPServiciosPois {

    private List<Servicio> listaServicio;
    private List<ServicioPoi> listaSP;
    private List<ServicioMDP> listaSMDP;

    public WSMDPServiciosPois(List<Servicio> listaServicio, List<ServicioPoi> listaSP, List<ServicioMDP> listaSMDP) {
        this.listaServicio = listaServicio;
        this.listaSP = listaSP;
        this.listaSMDP = listaSMDP;
    }

    public List<Servicio> getListaServicio() {
        return listaServicio;
    }

    public void setListaServicio(List<Servicio> listaServicio) {
        this.listaServicio = listaServicio;
    }

    public List<ServicioPoi> getListaSP() {
        return listaSP;
    }

    public void setListaSP(List<ServicioPoi> listaSP) {
        this.listaSP = listaSP;
    }

    public List<ServicioMDP> getListaSMDP() {
        return listaSMDP;
    }

    public void setListaSMDP(List<ServicioMDP> listaSMDP) {
        this.listaSMDP = listaSMDP;
    }

}
