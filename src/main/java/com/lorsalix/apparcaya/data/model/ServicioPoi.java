/*
 * ORMLite join row tying one Poi to one Servicio, with a fixed int and a lazily loaded collection
 * of Dependencie rows. hasServiceDependency walks that collection looking for a dependency that
 * names the row's own service, and always releases the iterator afterwards.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import com.j256.ormlite.dao.CloseableIterator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class ServicioPoi implements Serializable{
        
        @DatabaseField(generatedId=true)
	private int _id;
        
	/**
	 * foreignAutoRefresh makes ORMLite fetch the full Poi when this row is read, not only its id.
	 */
	@DatabaseField(canBeNull=false, foreign=true, foreignAutoRefresh=true, foreignColumnName="_id")
	private Poi poi;
	@DatabaseField(canBeNull=false, foreign=true, foreignAutoRefresh=true, foreignColumnName="_id")
	private Servicio servicio;
        @DatabaseField
        private int fixed;
        
        /**
         * Lazy collection: ORMLite queries Dependencie rows while it is iterated, which is why
         * hasServiceDependency closes its iterator.
         */
        @ForeignCollectionField(eager=false)
        private Collection<Dependencie> dependencies;

        /**
         * Public no-arg constructor used by ORMLite and by Java deserialization paths alike.
         */
        public ServicioPoi() {
        }

        public ServicioPoi(Poi poi, Servicio servicio, int fixed) {
            this.poi = poi;
            this.servicio = servicio;
            this.fixed = fixed;
        }

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public Poi getPoi() {
            return poi;
        }

        public void setPoi(Poi poi) {
            this.poi = poi;
        }

        public Servicio getServicio() {
            return servicio;
        }

        public void setServicio(Servicio servicio) {
            this.servicio = servicio;
        }

        public int getFixed() {
            return fixed;
        }

        public void setFixed(int fixed) {
            this.fixed = fixed;
        }

        public Collection<Dependencie> getDependencies() {
            return dependencies;
        }

        public void setDependencies(Collection<Dependencie> dependencies) {
            this.dependencies = dependencies;
        }
        
        /**
         * Comprueba si alguna dependencia apunta a este mismo servicio
         */
        public boolean hasServiceDependency(){
            
            // A null collection, e.g. on an instance built with the three-argument constructor,
            // returns false without iterating.
            if(this.dependencies!=null){
                Iterator<Dependencie> it = this.dependencies.iterator();
                try{
                    while(it.hasNext()){
                        Dependencie dependencie = it.next();
                        // Ids compare ignoring case, so "AB" matches "ab". A null servicio,
                        // dependency service or id throws NullPointerException here, and the
                        // finally block still runs.
                        if(dependencie.getService().get_id().equalsIgnoreCase(servicio.get_id()))
                            return true;
                    }
                } finally {
                    // Runs on both the early true return and normal exit, releasing any cursor
                    // behind a lazy ORMLite iterator; closeQuietly swallows close errors, and
                    // plain collections skip this.
                    if(it instanceof CloseableIterator)
                        ((CloseableIterator<?>) it).closeQuietly();
                }
                
            }
            return false;
            
        }

        @Override
        public String toString() {
            // Prints the nested Poi, the Servicio through its own toString, and the dependencies
            // collection.
            return "ServicioPoi{" + "_id=" + _id + ", poi=" + poi + ", servicio=" + servicio + ", fixed=" + fixed + ", dependencies=" + dependencies + '}';
        }

}
