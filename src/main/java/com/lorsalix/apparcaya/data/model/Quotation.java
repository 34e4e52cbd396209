/*
 * Serializable holder for one price quote: gross, net, commission and service amounts, min/max
 * bounds, discount, start and time-out dates, expiry, a string-keyed ExtraInfo map, a list of
 * CostStretch entries, an Action and an unpark time. The two constructors assign the same fields,
 * except that only the second sets unparkTime. Expiry is kept twice: getExpire derives remaining
 * seconds from expireTimestamp, while the plain expire field is read only by toString. Equality
 * uses _id and amount, and the hash uses _id alone, so equal quotes always hash alike.
 */
package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Quotation implements Serializable{

	private double amount;
	private Date start;
	private Date timeOut;
	/**
	 * Written by the constructors and setExpire but read only by toString; getExpire does not use
	 * it.
	 */
	private long expire; 
	/**
	 * Compared with System.currentTimeMillis()/1000 in getExpire, so it is treated as epoch
	 * seconds.
	 */
	private long expireTimestamp; 
        
	private int _id;
	private double comAmount;
        private double minComAmount;
        private double percentComAmount;
	private double discount;
	private double nettAmount;
        private double maxAmount;
        private double minAmount;
	
        /**
         * The constructor and setter store the caller's map reference, so later changes to that
         * map show through this quote.
         */
        private HashMap<String, ExtraInfo> extraInfo;
        
        private int acumulatedTime;
    
        /**
         * Stored by reference like extraInfo; no copy is made and null is accepted.
         */
        private ArrayList<CostStretch> costStretch;
        
        private Action mAction;
        
        private double serviceAmount;
        
        /**
         * Left at 0 when the first constructor is used, since only the second one assigns it.
         */
        private int unparkTime;
	
    /**
     * Constructor sin unparkTime
     * @param amount
     * @param start
     * @param timeOut
     * @param expire
     * @param expireTimestamp
     * @param _id
     * @param comAmount
     * @param minComAmount
     * @param percentComAmount
     * @param discount
     * @param nettAmount
     * @param maxAmount
     * @param minAmount
     * @param acumulatedTime
     * @param extraInfo
     * @param costStretch
     * @param mAction
     * @param serviceAmount
     */
    public Quotation(double amount, Date start, Date timeOut, long expire, long expireTimestamp, int _id, double comAmount, double minComAmount, double percentComAmount, double discount, double nettAmount, double maxAmount, double minAmount, int acumulatedTime, HashMap<String, ExtraInfo> extraInfo, ArrayList<CostStretch> costStretch, Action mAction, double serviceAmount) {
        
        // Every field except unparkTime is assigned, so a quote built here reports getUnparkTime()
        // == 0.
        this.amount         = amount;
        this.start          = start;
        this.timeOut        = timeOut;
        this.expire         = expire;
        this._id            = _id;
        this.comAmount      = comAmount;
        this.minComAmount   = minComAmount;
        this.percentComAmount = percentComAmount;
        this.discount       = discount;
        this.nettAmount     = nettAmount;
        this.maxAmount      = maxAmount;
        this.minAmount      = minAmount;
        this.extraInfo      = extraInfo;
        this.acumulatedTime = acumulatedTime;
        this.costStretch    = costStretch;
        this.expireTimestamp = expireTimestamp;
        this.mAction = mAction;
        this.serviceAmount = serviceAmount;
    }
    
    /**
     * Constructor COMPLETO
     * @param amount
     * @param start
     * @param timeOut
     * @param expire
     * @param expireTimestamp
     * @param _id
     * @param comAmount
     * @param minComAmount
     * @param percentComAmount
     * @param discount
     * @param nettAmount
     * @param maxAmount
     * @param minAmount
     * @param acumulatedTime
     * @param extraInfo
     * @param costStretch
     * @param mAction
     * @param serviceAmount
     * @param unparkTime
     */
    public Quotation(double amount, Date start, Date timeOut, long expire, long expireTimestamp, int _id, double comAmount, double minComAmount, double percentComAmount, double discount, double nettAmount, double maxAmount, double minAmount, int acumulatedTime, HashMap<String, ExtraInfo> extraInfo, ArrayList<CostStretch> costStretch, Action mAction, double serviceAmount, int unparkTime) {
        
        // Same assignments as the shorter constructor, plus unparkTime.
        this.amount         = amount;
        this.start          = start;
        this.timeOut        = timeOut;
        this.expire         = expire;
        this._id            = _id;
        this.comAmount      = comAmount;
        this.minComAmount   = minComAmount;
        this.percentComAmount = percentComAmount;
        this.discount       = discount;
        this.nettAmount     = nettAmount;
        this.maxAmount      = maxAmount;
        this.minAmount      = minAmount;
        this.extraInfo      = extraInfo;
        this.acumulatedTime = acumulatedTime;
        this.costStretch    = costStretch;
        this.expireTimestamp = expireTimestamp;
        this.mAction = mAction;
        this.serviceAmount = serviceAmount;
        this.unparkTime = unparkTime;
    }

    public double getAmount() {
        return amount;
    }
    public void setAmount(double amount) {
        this.amount = amount;
    }
    public Date getStart() {
        return start;
    }
    public void setStart(Date start) {
        this.start = start;
    }
    public Date getTimeOut() {
        return timeOut;
    }
    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }
    /**
     * Remaining lifetime in seconds, computed on each call, e.g. expireTimestamp 1000 and a clock
     * of 900500 ms gives 1000 - 900 = 100. The integer division drops milliseconds, and the result
     * turns negative once the timestamp has passed.
     */
    public long getExpire() {
        return expireTimestamp - (System.currentTimeMillis()/1000); 
    }
    /**
     * Changes only the stored expire value seen in toString; to change what getExpire returns,
     * call setExpireTimestamp.
     */
    public void setExpire(long expire) {
        this.expire = expire;
    }
    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
    }
    public double getComAmount() {
        return comAmount;
    }
    public void setComAmount(double comAmount) {
        this.comAmount = comAmount;
    }
    public double getDiscount() {
        return discount;
    }
    public void setDiscount(double discount) {
        this.discount = discount;
    }
    public double getNettAmount() {
        return nettAmount;
    }
    public void setNettAmount(double nettAmount) {
        this.nettAmount = nettAmount;
    }
    public double getMinComAmount() {
        return minComAmount;
    }
    public void setMinComAmount(double minComAmount) {
        this.minComAmount = minComAmount;
    }
    public double getPercentComAmount() {
        return percentComAmount;
    }
    public void setPercentComAmount(double percentComAmount) {
        this.percentComAmount = percentComAmount;
    }
    public int getAcumulatedTime() {
        return acumulatedTime;
    }
    public void setAcumulatedTime(int acumulatedTime) {
        this.acumulatedTime = acumulatedTime;
    }
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }
    public double getServiceAmount() {
        return serviceAmount;
    }
    public void setServiceAmount(double serviceAmount) {
        this.serviceAmount = serviceAmount;
    }
    public int getUnparkTime() {
        return unparkTime;
    }
    public void setUnparkTime(int unparkTime) {
        this.unparkTime = unparkTime;
    }

    /**
     * Hash depends only on _id, e.g. _id 5 gives 36. Quotes with the same _id but different
     * amounts share a hash yet are unequal, which is allowed.
     */
    @Override
    public int hashCode() {
        return 31 +  _id;
    }

    /**
     * Only _id and amount are compared; dates, commissions, maps and the other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass() rather than instanceof means a subclass instance is never equal to a plain
        // Quotation.
        if (getClass() != obj.getClass())
            return false;
        
        Quotation other = (Quotation) obj;
        if (this._id != other._id)
            return false;
        // Exact double comparison: 1.0 and 0.1 + 0.9 computed differently may differ, and a NaN
        // amount never matches another object's NaN.
        if (this.amount != other.amount)
            return false;
        return true;
    }
    public ArrayList<CostStretch> getCostStretch() {
        return costStretch;
    }
    public void setCostStretch(ArrayList<CostStretch> costStretch) {
        this.costStretch = costStretch;
    }
    public HashMap<String, ExtraInfo> getExtraInfo() {
        return extraInfo;
    }
    public void setExtraInfo(HashMap<String, ExtraInfo> extraInfo) {
        this.extraInfo = extraInfo;
    }
    /**
     * Null dates are skipped entirely rather than printed as "null"; net, min/max, maps, stretches
     * and action are not printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Quotation [amount=");
        builder.append(amount);
        builder.append(", ");
        if (start != null) {
            builder.append("start=");
            builder.append(start);
            builder.append(", ");
        }
        if (timeOut != null) {
            builder.append("timeOut=");
            builder.append(timeOut);
            builder.append(", ");
        }
        // Prints the stored expire field, not the countdown that getExpire computes.
        builder.append("expire=");
        builder.append(expire);
        builder.append(", _id=");
        builder.append(_id);
        builder.append(", comAmount=");
        builder.append(comAmount);
        builder.append(", discount=");
        builder.append(discount);
        builder.append("]");
        return builder.toString();
    }
    public double getMaxAmount() {
        return maxAmount;
    }
    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }
    public double getMinAmount() {
        return minAmount;
    }
    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }
    /**
     * Accessor names keep the field's "m" prefix, so a framework matching on get/set names looks
     * for a property "mAction".
     */
    public Action getmAction() {
        return mAction;
    }
    public void setmAction(Action mAction) {
        this.mAction = mAction;
    }
    
}
