/*
 * ORMLite-mapped, Serializable service record keyed by a string _id supplied by the caller, not
 * generated. It holds a name, min and max amounts, integer flags, a selector type code, a renewal
 * time and many display or enrollment text fields. The three large constructors each extend the
 * previous one with more text fields; anything not passed stays null, or 0 for primitives.
 * Equality and hash depend only on _id, so two instances loaded at different times with the same
 * id are interchangeable in sets and maps.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Servicio implements Serializable{

	/**
	 * Primary key given by the caller: id = true with no generatedId, so rows must be created with
	 * a non-null id.
	 */
	@DatabaseField(id = true)
	private String _id;
	@DatabaseField
	private String nombre;
	@DatabaseField
	private double min;
	@DatabaseField
	private double max;
	/**
	 * Boxed, so it can be null when the column is empty; unboxing a null getPrepaid() result
	 * throws NullPointerException.
	 */
	@DatabaseField
	private Integer prepaid;
        @DatabaseField
        private String idExtern;
        /**
         * Also boxed and nullable, unlike the int flags below, which read as 0 when unset.
         */
        @DatabaseField
        private Integer letStop;
        @DatabaseField
        private String description;
        /**
         * Holds one of the SELECTOR_TYPE_* codes below by convention; nothing in this class checks
         * the range, and it may be null.
         */
        @DatabaseField
        private Integer selectorType;
        /**
         * Integer flag read through isAllowPromocodes, which is true only for exactly 1, so 2 or
         * -1 also count as false.
         */
        @DatabaseField
        private int allowPromocodes;
        @DatabaseField
        private int activeTitles;
        @DatabaseField
        private long renewalTime;
        @DatabaseField
        private String descrOn;
        @DatabaseField
        private String literalExtraInfo;
        @DatabaseField
        private String extraInfo;
        @DatabaseField
        private String complementaryInfo;
        @DatabaseField
        private String actionUrl;
        @DatabaseField
        private String summaryText;
        @DatabaseField
        private String preferenceInfo;
        @DatabaseField
        private String descriptionOn;
        @DatabaseField
        private String oneTimeExtraInfo;
        @DatabaseField
        private String literalEnrollmentInfo;
        @DatabaseField
        private String descrEnrollmentInfo;
        @DatabaseField
        private String descrUnenrollmentInfo;
        @DatabaseField
        private String enrollmentInfo;

        
        /**
         * Codes for selectorType. This class defines them but does not compare against them
         * itself.
         */
        public final static int SELECTOR_TYPE_SIN_SELECTOR = 0;
        public final static int SELECTOR_TYPE_IMPORTE_MAX = 1;
        public final static int SELECTOR_TYPE_FECHA = 2;
        public final static int SELECTOR_TYPE_IMPORTE_MIN = 3;
        public final static int SELECTOR_TYPE_4 = 4;
        
        
	/**
	 * Para ORMLite
	 */
	Servicio(){
		
	}
	
	/**
	 * Basic constructor: descrOn through oneTimeExtraInfo and the four enrollment texts remain
	 * null.
	 */
	public Servicio(String _id, String nombre, String description, double min, double max, Integer prepaid, String idExtern, Integer letStop, Integer selectorType, int allowPromocodes, int activeTitles, long renewalTime){
		this._id=_id;
		this.nombre=nombre;
		this.min=min;
		this.max=max;
		this.prepaid = prepaid;
                this.idExtern = idExtern;
                this.letStop = letStop;
                this.description = description;
                this.selectorType = selectorType;
                this.allowPromocodes = allowPromocodes;
                this.activeTitles = activeTitles;
                this.renewalTime = renewalTime;
	}
        
        /**
         * Adds the nine display-text fields; the four enrollment texts still stay null.
         */
        public Servicio(String _id, String nombre, String description, double min, double max, Integer prepaid, String idExtern, Integer letStop, Integer selectorType, int allowPromocodes, int activeTitles, long renewalTime, String descrOn, String literalExtraInfo, String extraInfo, String complementaryInfo, String actionUrl, String summaryText, String preferenceInfo, String descriptionOn, String oneTimeExtraInfo){
		this._id=_id;
		this.nombre=nombre;
		this.min=min;
		this.max=max;
		this.prepaid = prepaid;
                this.idExtern = idExtern;
                this.letStop = letStop;
                this.description = description;
                this.selectorType = selectorType;
                this.allowPromocodes = allowPromocodes;
                this.activeTitles = activeTitles;
                this.renewalTime = renewalTime;
                this.descrOn = descrOn;
                this.literalExtraInfo = literalExtraInfo;
                this.extraInfo = extraInfo;
                this.complementaryInfo = complementaryInfo;
                this.actionUrl = actionUrl;
                this.summaryText = summaryText;
                this.preferenceInfo = preferenceInfo;
                this.descriptionOn = descriptionOn;
                this.oneTimeExtraInfo = oneTimeExtraInfo;
	}
        
        /**
         * Sets every persisted field.
         */
        public Servicio(String _id, String nombre, String description, double min, double max, Integer prepaid, String idExtern, Integer letStop, Integer selectorType, int allowPromocodes, int activeTitles, long renewalTime, String descrOn, String literalExtraInfo, String extraInfo, String complementaryInfo, String actionUrl, String summaryText, String preferenceInfo, String descriptionOn, String oneTimeExtraInfo, String literalEnrollmentInfo, String descrEnrollmentInfo, String descrUnenrollmentInfo, String enrollmentInfo){
		this._id=_id;
		this.nombre=nombre;
		this.min=min;
		this.max=max;
		this.prepaid = prepaid;
                this.idExtern = idExtern;
                this.letStop = letStop;
                this.description = description;
                this.selectorType = selectorType;
                this.allowPromocodes = allowPromocodes;
                this.activeTitles = activeTitles;
                this.renewalTime = renewalTime;
                this.descrOn = descrOn;
                this.literalExtraInfo = literalExtraInfo;
                this.extraInfo = extraInfo;
                this.complementaryInfo = complementaryInfo;
                this.actionUrl = actionUrl;
                this.summaryText = summaryText;
                this.preferenceInfo = preferenceInfo;
                this.descriptionOn = descriptionOn;
                this.oneTimeExtraInfo = oneTimeExtraInfo;
                this.literalEnrollmentInfo = literalEnrollmentInfo;
                this.descrEnrollmentInfo = descrEnrollmentInfo;
                this.descrUnenrollmentInfo = descrUnenrollmentInfo;
                this.enrollmentInfo = enrollmentInfo;
	}

	/**
	 * Key-only instance, useful where equals and hashCode matter; min and max are 0.0, renewalTime
	 * 0 and the flags 0 or null.
	 */
	public Servicio(String _id){
		this._id = _id;
	}
	
	/**
	 * Sets only the key and name; every other field keeps its default.
	 */
	public Servicio(String _id, String nombre){
		this._id = _id;
		this.nombre = nombre;
	}

	public Integer getPrepaid() {
		return prepaid;
	}

	public void setPrepaid(Integer prepaid) {
		this.prepaid = prepaid;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

    public String getDescrOn() {
        return descrOn;
    }

    public void setDescrOn(String descrOn) {
        this.descrOn = descrOn;
    }

    public String getLiteralExtraInfo() {
        return literalExtraInfo;
    }

    public void setLiteralExtraInfo(String literalExtraInfo) {
        this.literalExtraInfo = literalExtraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getComplementaryInfo() {
        return complementaryInfo;
    }

    public void setComplementaryInfo(String complementaryInfo) {
        this.complementaryInfo = complementaryInfo;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public String getPreferenceInfo() {
        return preferenceInfo;
    }

    public void setPreferenceInfo(String preferenceInfo) {
        this.preferenceInfo = preferenceInfo;
    }

    public String getDescriptionOn() {
        return descriptionOn;
    }

    public void setDescriptionOn(String descriptionOn) {
        this.descriptionOn = descriptionOn;
    }

    public String getOneTimeExtraInfo() {
        return oneTimeExtraInfo;
    }

    public void setOneTimeExtraInfo(String oneTimeExtraInfo) {
        this.oneTimeExtraInfo = oneTimeExtraInfo;
    }

	/**
	 * Follows the standard 31-based pattern on _id only, e.g. a null _id gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		return result;
	}

	/**
	 * Two services with null ids are equal, and the match is case-sensitive through String.equals,
	 * while ServicioPoi compares ids ignoring case.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Servicio other = (Servicio) obj;
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		return true;
	}
        
        public String getIdExtern() {
            return idExtern;
        }

        public void setIdExtern(String idExtern) {
            this.idExtern = idExtern;
        }


        public Integer getLetStop() {
            return letStop;
        }

        public void setLetStop(Integer letStop) {
            this.letStop = letStop;
        }

	/**
	 * Only the key, name, bounds and prepaid are printed; the text fields are left out.
	 */
	@Override
	public String toString() {
		return "Servicio{" + "_id='" + _id + '\'' + ", nombre='" + nombre + '\'' + ", min=" + min + ", max=" + max + ", prepaid=" + prepaid + '}';
	}

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSelectorType() {
        return selectorType;
    }

    public void setSelectorType(Integer selectorType) {
        this.selectorType = selectorType;
    }

    /**
     * Boolean view of the int flag: 1 gives true, anything else false.
     */
    public boolean isAllowPromocodes() {
        return allowPromocodes==1;
    }

    public void setAllowPromocodes(int allowPromocodes) {
        this.allowPromocodes = allowPromocodes;
    }

    /**
     * Raw stored value, for callers that need the exact code rather than the boolean reading.
     */
    public int getAllowPromocodes() {
        return allowPromocodes;
    }
      
    /**
     * No boolean view is offered here, so callers interpret the raw int themselves.
     */
    public int getActiveTitles() {
        return activeTitles;
    }

    public void setActiveTitles(int activeTitles) {
        this.activeTitles = activeTitles;
    }

    public long getRenewalTime() {
        return renewalTime;
    }

    public void setRenewalTime(long renewalTime) {
        this.renewalTime = renewalTime;
    }

    public String getLiteralEnrollmentInfo() {
        return literalEnrollmentInfo;
    }

    public void setLiteralEnrollmentInfo(String literalEnrollmentInfo) {
        this.literalEnrollmentInfo = literalEnrollmentInfo;
    }

    public String getDescrEnrollmentInfo() {
        return descrEnrollmentInfo;
    }

    public void setDescrEnrollmentInfo(String descrEnrollmentInfo) {
        this.descrEnrollmentInfo = descrEnrollmentInfo;
    }

    public String getDescrUnenrollmentInfo() {
        return descrUnenrollmentInfo;
    }

    public void setDescrUnenrollmentInfo(String descrUnenrollmentInfo) {
        this.descrUnenrollmentInfo = descrUnenrollmentInfo;
    }

    public String getEnrollmentInfo() {
        return enrollmentInfo;
    }

    public void setEnrollmentInfo(String enrollmentInfo) {
        this.enrollmentInfo = enrollmentInfo;
    }
}
