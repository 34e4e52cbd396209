package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Key/value row attached to a Poi and stored by ORMLite. Its identity comes only from id, which
 * joins the key with the poi's auto id.
 */
public class CampoAuxiliar implements Serializable {
    /**
     * Known clave values. Stored rows hold these exact strings, so renaming one leaves existing
     * rows under the old key.
     */
    public static String TOTALES = "capacidad";
    public static String LIBRES = "libres";
    public static String WC = "smarpark_wc";
    public static String HORARIO = "smarpark_horario";
    public static String VIDEOVIGILANCIA = "smarpark_videovigilancia";
    public static String DISCAPACITADOS = "smarpark_salida_discapacitados";
    public static String SEGURIDAD = "smarpark_seguridad";
    public static String DATOSINTERES = "smartpark_datos_interes";
    public static String CUBIERTO = "smartpark_cubierto";

    public static String AREACOLOR = "area_color";
    public static String AREAPOINTS = "area_points";
    public static String CAPACIDADCOLOR = "capacidad_color";

    public static String NIVELNARANJA = "nivelocupacion_naranja";
    public static String NIVELROJO = "nivelocupacion_rojo";

    /**
     * Primary key in the form clave:autoId. For clave "libres" and an auto id of 42 it is
     * "libres:42". The same key on the same poi always gives the same id.
     */
    @DatabaseField(id = true, unique = true)
    private String id;

    @DatabaseField
    private String clave;
    @DatabaseField
    private String valor;
    @DatabaseField
    private String ultimaAct;

    /**
     * Required link to the owning Poi. Only the poi's id is stored, and without auto refresh a
     * loaded poi has just that id filled in.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Poi poi;

    CampoAuxiliar(){}

    // id is built from the key and the owning poi's auto id
    public CampoAuxiliar(Poi poi, String clave, String valor, String ultimaAct) {
        // poi must not be null, because the next line dereferences it to build the id.
        this.poi = poi;
        // The id is fixed here. A later setClave or setPoi leaves it unchanged.
        this.id = clave+":"+poi.getAutoId();
        setClave(clave);
        setValor(valor);
        setUltimaAct(ultimaAct);
    }

    /**
     * Access method for the clave property.
     *
     * @return the current value of the clave property
     */
    public String getClave() {
        return clave;
    }

    /**
     * Setter method for the clave property.
     *
     * @param clave the new value for the clave property
     */
    public void setClave(String clave) {
        this.clave = clave;
    }

    /**
     * Access method for the valor property.
     *
     * @return the current value of the valor property
     */
    public String getValor() {
        return valor;
    }

    /**
     * Setter method for the valor property.
     *
     * @param valor the new value for the valor property
     */
    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * Access method for the ultimaAct property.
     *
     * @return the current value of the ultimaAct property
     */
    public String getUltimaAct() {
        return ultimaAct;
    }

    /**
     * Setter method for the ultimaAct property.
     *
     * @param ultimaAct the new value for the ultimaAct property
     */
    public void setUltimaAct(String ultimaAct) {
        this.ultimaAct = ultimaAct;
    }

    /**
     * Access method for the poi property.
     *
     * @return the current value of the poi property
     */
    public Poi getPoi() {
        return poi;
    }

    /**
     * Setter method for the poi property.
     *
     * @param poi the new value for the poi property
     */
    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    /**
     * Hash and equality use id alone. Two fields with the same key and poi are equal whatever
     * their valor, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a CampoAuxiliar.
        if (getClass() != obj.getClass())
            return false;
        CampoAuxiliar other = (CampoAuxiliar) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "CampoAuxiliar{" +
                "id='" + id + '\'' +
                ", clave='" + clave + '\'' +
                ", valor='" + valor + '\'' +
                ", ultimaAct='" + ultimaAct + '\'' +
                '}';
    }
}
