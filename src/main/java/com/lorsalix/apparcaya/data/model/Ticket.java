/*
 * Ticket model built either through one of four constructors or from a JSON object by
 * parseTicketFromJson. It holds zone and location Pois, amounts, start, end and creation dates, a
 * service, vehicle data, documents and dependents. Its state depends on the clock: isActivo turns
 * the stored activo flag off once the end time has passed, and isProximo reports a start still in
 * the future. compareTo uses both to order tickets. existTique uses isActivo to look for another
 * active ticket with the same zone, service and plate. The plate and color getters fall back to
 * the attached Vehicle when their own strings are null or empty.
 */
package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket implements Comparable<Ticket>, Serializable {

    /**
     * Left null by parseTicketFromJson. compareTo reads it only when neither ticket has an end
     * time.
     */
    private Long _id;

    private Poi zona;

    private Poi ubicacion;

    private Double importe;

    private Date hinicio;

    private Date hfin;

    private Date creationTime;

    private Servicio servicio;

    private String nticket;

    /**
     * Set true by every constructor except the no-argument one. isActivo can switch it to false
     * but never back to true.
     */
    private boolean activo;

    /**
     * Plate text. When it is null or empty, getVehiculoString copies it from vehiculo.
     */
    private String vehiculoString;

    private String vehiculoColor;

    private String titulo;

    private String quotationId;

    private String mdp;

    /**
     * True or false when the JSON has Abierta, and null when it does not, so callers see three
     * states.
     */
    private Boolean letStop;

    /**
     * The constructors fill this and the next two arrays from lists. parseTicketFromJson passes
     * empty lists, so parsed tickets hold zero-length arrays.
     */
    private String[] tituloAdditionalId;

    private Integer[] quotationAdditionalId;

    private String[] servicioAdditionalId;

    private Boolean avisos;

    /**
     * No constructor sets it, so it stays 0 until setPoiSec is called.
     */
    private int poiSec;

    /**
     * Null after the two constructors that take no document list. The other two set it from a
     * primitive argument.
     */
    private Double importeServicioDes;

    private Double importeComision;

    /**
     * Only set through setVehiculo. No constructor takes a Vehicle.
     */
    private Vehicle vehiculo;

    /**
     * Null unless passed to one of the two longer constructors or to setDocuments.
     */
    private ArrayList<TicketDocument> documents;
    private ArrayList<TicketDependents> dependents;

    Ticket() {
    }

    /**
     * Each list is copied into a new array of its own size, so later adds or removes on the lists
     * do not reach the ticket. A null list throws NullPointerException. documents, dependents and
     * the two extra amounts stay null.
     */
    public Ticket(Long _id, Boolean avisos, Poi zona, Poi ubicacion, Double importe, Date hinicio, Date hfin, Date creationTime, Servicio servicio, String vehiculoString, String color, String nticket, String titulo, String qid, String mdp, Boolean letStop, ArrayList<Integer> list_quotationAdditionalId, ArrayList<String> list_tituloAdditionalId, ArrayList<String> list_servicioAdditionalId) {
        this.activo = true;
        this._id = _id;
        this.zona = zona;
        this.ubicacion = ubicacion;
        this.importe = importe;
        this.hinicio = hinicio;
        this.hfin = hfin;
        this.creationTime = creationTime;
        this.servicio = servicio;
        this.vehiculoString = vehiculoString;
        this.vehiculoColor = color;
        this.nticket = nticket;
        this.titulo = titulo;
        this.quotationId = qid;
        this.mdp = mdp;
        this.letStop = letStop;
        String[] tituloAdditionalId = new String[list_tituloAdditionalId.size()];
        tituloAdditionalId = list_tituloAdditionalId.toArray(tituloAdditionalId);
        this.tituloAdditionalId = tituloAdditionalId;
        Integer[] quotationAdditionalId = new Integer[list_quotationAdditionalId.size()];
        quotationAdditionalId = list_quotationAdditionalId.toArray(quotationAdditionalId);
        this.quotationAdditionalId = quotationAdditionalId;
        String[] servicioAdditionalId = new String[list_servicioAdditionalId.size()];
        servicioAdditionalId = list_servicioAdditionalId.toArray(servicioAdditionalId);
        this.servicioAdditionalId = servicioAdditionalId;
        this.avisos = avisos;
    }

    /**
     * Same as the previous constructor without nticket, which stays null.
     */
    public Ticket(Long _id, Boolean avisos, Poi zona, Poi ubicacion, Double importe, Date hinicio, Date hfin, Date creationTime, Servicio servicio, String vehiculoString, String color, String titulo, String qid, String mdp, Boolean letStop, ArrayList<Integer> list_quotationAdditionalId, ArrayList<String> list_tituloAdditionalId, ArrayList<String> list_servicioAdditionalId) {
        this.activo = true;
        this._id = _id;
        this.zona = zona;
        this.ubicacion = ubicacion;
        this.importe = importe;
        this.hinicio = hinicio;
        this.hfin = hfin;
        this.creationTime = creationTime;
        this.servicio = servicio;
        this.vehiculoString = vehiculoString;
        this.vehiculoColor = color;
        this.titulo = titulo;
        this.quotationId = qid;
        this.mdp = mdp;
        this.letStop = letStop;
        String[] tituloAdditionalId = new String[list_tituloAdditionalId.size()];
        tituloAdditionalId = list_tituloAdditionalId.toArray(tituloAdditionalId);
        this.tituloAdditionalId = tituloAdditionalId;
        Integer[] quotationAdditionalId = new Integer[list_quotationAdditionalId.size()];
        quotationAdditionalId = list_quotationAdditionalId.toArray(quotationAdditionalId);
        this.quotationAdditionalId = quotationAdditionalId;
        String[] servicioAdditionalId = new String[list_servicioAdditionalId.size()];
        servicioAdditionalId = list_servicioAdditionalId.toArray(servicioAdditionalId);
        this.servicioAdditionalId = servicioAdditionalId;
        this.avisos = avisos;
    }

    /**
     * Takes the quoted amount as a primitive double, so importe cannot be null here. nticket stays
     * null. Also stores documents, dependents and the service and commission amounts.
     */
    public Ticket(Long _id, Boolean avisos, Poi zona, Poi ubicacion, double importeCotizado, Date hinicio, Date hfin, Date creationTime, Servicio servicio, String vehiculoString, String vehiculoColor, String titulo, String qid, String mdp, Boolean letStop, ArrayList<Integer> list_quotationAdditionalId, ArrayList<String> list_tituloAdditionalId, ArrayList<String> list_servicioAdditionalId, ArrayList<TicketDocument> documents, ArrayList<TicketDependents> dependents, double importeServicioDes, double importeComision) {
        this.activo = true;
        this._id = _id;
        this.zona = zona;
        this.ubicacion = ubicacion;
        this.importe = importeCotizado;
        this.hinicio = hinicio;
        this.hfin = hfin;
        this.creationTime = creationTime;
        this.servicio = servicio;
        this.vehiculoString = vehiculoString;
        this.vehiculoColor = vehiculoColor;
        this.titulo = titulo;
        this.quotationId = qid;
        this.mdp = mdp;
        this.letStop = letStop;
        String[] tituloAdditionalId = new String[list_tituloAdditionalId.size()];
        tituloAdditionalId = list_tituloAdditionalId.toArray(tituloAdditionalId);
        this.tituloAdditionalId = tituloAdditionalId;
        Integer[] quotationAdditionalId = new Integer[list_quotationAdditionalId.size()];
        quotationAdditionalId = list_quotationAdditionalId.toArray(quotationAdditionalId);
        this.quotationAdditionalId = quotationAdditionalId;
        String[] servicioAdditionalId = new String[list_servicioAdditionalId.size()];
        servicioAdditionalId = list_servicioAdditionalId.toArray(servicioAdditionalId);
        this.servicioAdditionalId = servicioAdditionalId;
        this.avisos = avisos;
        this.documents = documents;
        this.dependents = dependents;
        this.importeServicioDes = importeServicioDes;
        this.importeComision = importeComision;
    }

    /**
     * Constructor used by parseTicketFromJson. It sets nticket as well as documents, dependents
     * and both extra amounts.
     */
    public Ticket(Long _id, Boolean avisos, Poi zona, Poi ubicacion, Double importe, Date hinicio, Date hfin, Date creationTime, Servicio servicio, String vehiculoString, String color, String nticket, String titulo, String qid, String mdp, Boolean letStop, ArrayList<Integer> list_quotationAdditionalId, ArrayList<String> list_tituloAdditionalId, ArrayList<String> list_servicioAdditionalId, ArrayList<TicketDocument> documents, ArrayList<TicketDependents> dependents, double importeServicioDes, double importeComision) {
        this.activo = true;
        this._id = _id;
        this.zona = zona;
        this.ubicacion = ubicacion;
        this.importe = importe;
        this.hinicio = hinicio;
        this.hfin = hfin;
        this.creationTime = creationTime;
        this.servicio = servicio;
        this.vehiculoString = vehiculoString;
        this.vehiculoColor = color;
        this.nticket = nticket;
        this.titulo = titulo;
        this.quotationId = qid;
        this.mdp = mdp;
        this.letStop = letStop;
        String[] tituloAdditionalId = new String[list_tituloAdditionalId.size()];
        tituloAdditionalId = list_tituloAdditionalId.toArray(tituloAdditionalId);
        this.tituloAdditionalId = tituloAdditionalId;
        Integer[] quotationAdditionalId = new Integer[list_quotationAdditionalId.size()];
        quotationAdditionalId = list_quotationAdditionalId.toArray(quotationAdditionalId);
        this.quotationAdditionalId = quotationAdditionalId;
        String[] servicioAdditionalId = new String[list_servicioAdditionalId.size()];
        servicioAdditionalId = list_servicioAdditionalId.toArray(servicioAdditionalId);
        this.servicioAdditionalId = servicioAdditionalId;
        this.avisos = avisos;
        this.documents = documents;
        this.dependents = dependents;
        this.importeServicioDes = importeServicioDes;
        this.importeComision = importeComision;
    }

    /**
     * Fills the plate from vehiculo.getNumber() only when the stored string is null or empty, then
     * keeps it. A Vehicle set after a non-empty plate is stored is ignored here.
     */
    public String getVehiculoString() {
        if (vehiculoString == null || vehiculoString.isEmpty()) {
            if (this.vehiculo != null) {
                this.vehiculoString = vehiculo.getNumber();
            }
        }
        return this.vehiculoString;
    }

    public void setVehiculoString(String vehiculoString) {
        this.vehiculoString = vehiculoString;
    }

    /**
     * Same fallback as getVehiculoString, using the vehicle's color. Parsed tickets already carry
     * "negro", so the fallback does not apply to them.
     */
    public String getVehiculoColor() {
        if (vehiculoColor == null || vehiculoColor.isEmpty()) {
            if (this.vehiculo != null) {
                this.vehiculoColor = vehiculo.getColor();
            }
        }
        return this.vehiculoColor;
    }

    public void setVehiculoColor(String vehiculoColor) {
        this.vehiculoColor = vehiculoColor;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Poi getZona() {
        return zona;
    }

    public void setZona(Poi zona) {
        this.zona = zona;
    }

    public Poi getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(Poi ubicacion) {
        this.ubicacion = ubicacion;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Double getImporteServicioDes() {
        return importeServicioDes;
    }

    public void setImporteServicioDes(Double importeServicioDes) {
        this.importeServicioDes = importeServicioDes;
    }

    public Double getImporteComision() {
        return importeComision;
    }

    public void setImporteComision(Double importeComision) {
        this.importeComision = importeComision;
    }

    public Date getHinicio() {
        return hinicio;
    }

    public void setHinicio(Date hinicio) {
        this.hinicio = hinicio;
    }

    public Date getHfin() {
        return hfin;
    }

    public void setHfin(Date hfin) {
        this.hfin = hfin;
    }

    public Servicio getServicio() {
        return servicio;
    }

    public void setServicio(Servicio servicio) {
        this.servicio = servicio;
    }

    public String getNticket() {
        return nticket;
    }

    public void setNticket(String nticket) {
        this.nticket = nticket;
    }

    /**
     * Reading the state can change it. With hfin at 10:00 and the clock at 10:01 the flag becomes
     * false, and a later setActivo(true) is undone on the next call while hfin stays in the past.
     */
    public boolean isActivo() {
        // Caduca el tique una vez pasada la hora de fin
        if (hfin != null && activo && System.currentTimeMillis() > hfin.getTime()) {
            activo = false;
        }
        return activo;
    }

    /**
     * Date.compareTo returns exactly 1 when hinicio is later than now, so only a start strictly in
     * the future counts. A null start gives false.
     */
    public boolean isProximo() {
        if (hinicio != null) {
            Date date = new Date();
            return (hinicio.compareTo(date) == 1);
        }
        return false;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quoatationId) {
        this.quotationId = quoatationId;
    }

    public String getMdp() {
        return mdp;
    }

    public void setMdp(String mdp) {
        this.mdp = mdp;
    }

    public Boolean getLetStop() {
        return letStop;
    }

    public void setLetStop(Boolean letStop) {
        this.letStop = letStop;
    }

    public Integer[] getQuotationAdditionalId() {
        return quotationAdditionalId;
    }

    public void setQuotationAdditionalId(Integer[] quotationAdditionalId) {
        this.quotationAdditionalId = quotationAdditionalId;
    }

    public String[] getTituloAdditionalId() {
        return tituloAdditionalId;
    }

    public void setTituloAdditionalId(String[] tituloAdditionalId) {
        this.tituloAdditionalId = tituloAdditionalId;
    }

    public String[] getServicioAdditionalId() {
        return servicioAdditionalId;
    }

    public void setServicioAdditionalId(String[] servicioAdditionalId) {
        this.servicioAdditionalId = servicioAdditionalId;
    }

    public Boolean getAvisos() {
        return avisos;
    }

    public void setAvisos(Boolean avisos) {
        this.avisos = avisos;
    }

    public Vehicle getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(Vehicle vehiculo) {
        this.vehiculo = vehiculo;
    }

    public int getPoiSec() {
        return poiSec;
    }

    public void setPoiSec(int poiSec) {
        this.poiSec = poiSec;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public ArrayList<TicketDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<TicketDocument> documents) {
        this.documents = documents;
    }

    public ArrayList<TicketDependents> getDependents() {
        return dependents;
    }

    public void setDependents(ArrayList<TicketDependents> dependents) {
        this.dependents = dependents;
    }

    /**
     * Looks for a different object (reference comparison, since Ticket does not override equals)
     * that is active along with this one and has equal zone, service and plate by their equals
     * methods. Entries with any of those values null are skipped, and nothing matches once this
     * ticket has expired. Calling it may expire tickets and fill plates as side effects.
     */
    public boolean existTique(List<Ticket> ticketList) {
        boolean returnBoolean = false;
        for (Ticket t : ticketList) {
            if (t != null) {
                if (this.getZona() != null && this.getServicio() != null && this.getVehiculoString() != null && t.getZona() != null && t.getServicio() != null && t.getVehiculoString() != null) {
                    if (!this.equals(t) && this.isActivo() && t.isActivo()) {
                        if (t.getZona() != null) {
                            if (this.getZona().equals(t.getZona()) && this.getServicio().equals(t.getServicio()) && this.getVehiculoString().equals(t.getVehiculoString())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return returnBoolean;
    }

    /**
     * Active tickets come before expired ones. Within the same state, tickets not yet started come
     * before upcoming ones. Then the later end time comes first: for ends at 12:00 and 11:00,
     * o.hfin.compareTo(this.hfin) gives -1 for the 12:00 ticket. A ticket without an end time goes
     * after one that has it, and two without end times sort by _id ascending.
     */
    @Override
    public int compareTo(Ticket o) {
        if (this.isActivo() != o.isActivo()) {
            if (this.isActivo() && !o.isActivo()) return -1;
            else if (o.isActivo() && !this.isActivo()) return 1;
        }

        if (this.isProximo() != o.isProximo()) {
            if (this.isProximo() && !o.isProximo()) return 1;
            else if (o.isProximo() && !this.isProximo()) return -1;
        }

        if (this.hfin == null && o.hfin == null) {
            return this._id.compareTo(o._id);
        }
        if (this.hfin != null && o.hfin != null) {
            return o.hfin.compareTo(this.hfin);
        }

        if (this.hfin != null) return -1;
        return 1;
    }

    /**
     * PoI, StartTime, FinalTime, Time, ServiceID and ServiceName are required; a missing key or a
     * non-numeric value where a number is read throws JSONException. All other keys are optional.
     */
    public static Ticket parseTicketFromJson(JSONObject obj) throws JSONException {
        Poi poi = new Poi(obj.getInt("PoI"));
        Poi poiSec = null;
        if (obj.has("PoISec")) {
            try {
                poiSec = new Poi(obj.getInt("PoISec"));
            } catch (JSONException e) {
                // PoISec no numérico: se deja sin ubicación
            }
        }
        // ImporteCotizado wins when present, then Amount, then 0.0. The two extra amounts fall
        // back the same way to ServiceAmount and ComAmount, then 0.0.
        double importe = 0.0;
        if (obj.has("ImporteCotizado")) {
            importe = obj.getDouble("ImporteCotizado");
        } else {
            importe = obj.optDouble("Amount", 0.0);
        }
        double importeServicioDes = obj.optDouble("ImporteServicioDes", obj.optDouble("ServiceAmount", 0.0));
        double importeComision = obj.optDouble("ImporteComision", obj.optDouble("ComAmount", 0.0));

        // The JSON times are seconds since the epoch. Multiplying by 1000 gives the milliseconds
        // Date expects, so 1 becomes 1000 ms.
        Date hinicio = new Date((long) obj.getLong("StartTime") * 1000L);
        Date hfin = new Date((long) obj.getLong("FinalTime") * 1000L);
        Date creationTime = new Date((long) obj.getLong("Time") * 1000L);

        // ServiceID is read as an int and turned into its decimal string for the Servicio.
        Servicio servicio = new Servicio(String.valueOf(obj.getInt("ServiceID")), obj.getString("ServiceName"));

        String registration = obj.optString("Registration", "");
        // Color is not read from the JSON; every parsed ticket gets this fixed value.
        String color = "negro";
        String localizador = obj.optString("Localizador", null);
        String titulo = obj.optString("Title", null);
        // IDExterno is tried first, then IdExterno, then null.
        String qid = obj.optString("IDExterno", obj.optString("IdExterno", null));
        String mdp = obj.has("MdP") ? String.valueOf(obj.getInt("MdP")) : null;
        // Abierta equal to 1 gives true and any other number gives false. Without the key the
        // value stays null, not false.
        Boolean letStop = obj.has("Abierta") ? obj.getInt("Abierta") == 1 : null;

        // No JSON key feeds these lists, so they stay empty.
        ArrayList<Integer> quotationAdditional = new ArrayList<>();
        ArrayList<String> tituloAdditional = new ArrayList<>();
        ArrayList<String> servicioAdditional = new ArrayList<>();

        ArrayList<TicketDocument> documents = new ArrayList<>();
        // Missing document fields become empty strings, and an array element that is not an object
        // throws JSONException.
        if (obj.has("Documents")) {
            JSONArray jsonArray = obj.getJSONArray("Documents");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String fecha = jsonObject.optString("fecha", "");
                String tipoDocumento = jsonObject.optString("tipoDocumento", "");
                String serie = jsonObject.optString("serie", "");

                TicketDocument ticketDocument = new TicketDocument(fecha, tipoDocumento, serie);
                documents.add(ticketDocument);
            }
        }

        ArrayList<TicketDependents> dependents = new ArrayList<>();
        // Missing dependent fields default to empty strings, service id 0 and amount 0.
        if (obj.has("Dependents")) {
            JSONArray jsonArray = obj.getJSONArray("Dependents");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String title = jsonObject.optString("Title", "");
                int serviceId = jsonObject.optInt("ServiceId", 0);
                String serviceName = jsonObject.optString("ServiceName", "");
                double importeTitle = jsonObject.optDouble("ImporteCotizado", 0);

                TicketDependents ticketDependents = new TicketDependents(title, serviceId, serviceName, importeTitle);
                dependents.add(ticketDependents);
            }
        }

        // _id and avisos are null on parsed tickets, and the PoISec Poi becomes the ubicacion
        // argument.
        return new Ticket(null, null, poi, poiSec, importe, hinicio, hfin, creationTime, servicio, registration, color, localizador, titulo, qid, mdp, letStop, quotationAdditional, tituloAdditional, servicioAdditional, documents, dependents, importeServicioDes, importeComision);
    }
}
