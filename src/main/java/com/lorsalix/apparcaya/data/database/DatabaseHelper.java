/*
 * Creates, opens and upgrades the app's SQLite database through OrmLite, and hands out one cached
 * DAO per entity class. The database file name is chosen at construction, and an existing file
 * under the old name takes priority. A new database gets all sixteen tables plus four default
 * Equipo rows. A version increase drops and rebuilds only the Poi, PoiCategory, Servicio,
 * ServicioPoi, Route and PoiRoute tables and leaves the other ten tables untouched. DAOs are built
 * on first use, and closeData or close forgets them.
 */
package com.lorsalix.apparcaya.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.Config;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.Equipo;
import com.lorsalix.apparcaya.data.model.Image;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.PoiCategory;
import com.lorsalix.apparcaya.data.model.PoiRoute;
import com.lorsalix.apparcaya.data.model.Route;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.push.NotificacionData;
import com.lorsalix.apparcaya.utils.Funciones;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Passed to the open helper; when it is greater than the version stored in the database file,
     * onUpgrade runs on open, so raising it discards the rows of the six rebuilt tables.
     */
    private final static int DATABASE_VERSION = 35;

    /**
     * Each DAO field stays null until its getter is first called, and goes back to null in
     * closeData and close.
     */
    private Dao<Poi, String> poiDao = null;
    private Dao<Image, String> imageDao = null;
    private Dao<CampoAuxiliar, Integer> campoAuxiliarDao = null;
    private Dao<PoiCategory, Integer> poiCategoryDao = null;
    private Dao<Servicio, String> servicioDao = null;
    private Dao<ServicioPoi, Integer> servicioPoiDao = null;
    private Dao<MDPServer, String> mdpServerDao = null;
    private Dao<MDPUsuario, Integer> mdpUsuarioDao = null;
    private Dao<ServicioMDP, Integer> servicioMDPDao = null;
    private Dao<NotificacionData, Integer> notificacionDataDao = null;
    private Dao<Config, String> configDao = null;
    private Dao<Subcripcion, Long> subcripcionDao = null;
    private Dao<Dependencie, Integer> dependencieDao = null;
    private Dao<Route, String> routeDao = null;
    private Dao<PoiRoute, String> poiRouteDao = null;
    private Dao<Equipo, Integer> equipoDao = null;



    /**
     * getDatabaseName must be static because it runs inside the super call, before the instance
     * exists.
     */
    public DatabaseHelper(Context context) {
        super(context, getDatabaseName(context), null, DATABASE_VERSION);
    }

    /**
     * If databaseList contains the old name, that file is used even when a file under the new name
     * also exists; otherwise the new name is returned and the file is created on first open.
     */
    public static String getDatabaseName(Context context) {
        String[] dataBases = context.databaseList();

        String dbNameNew = context.getResources().getString(R.string.databaseName);
        String dbNameOld = context.getResources().getString(R.string.databaseOldName);

        for (String db : dataBases) {
            if (db.equals(dbNameOld)) {
                return dbNameOld;
            }
        }
        return dbNameNew;
    }

    /**
     * Deletes the files under both possible names, whichever one is in use.
     */
    public void removeDatabase(Context context) {
        context.deleteDatabase(context.getResources().getString(R.string.databaseName));
        context.deleteDatabase(context.getResources().getString(R.string.databaseOldName));
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // Foreign key enforcement in SQLite is a per-connection setting, so it is turned on
            // here for creation and again in onOpen for every later open.
            db.execSQL("PRAGMA foreign_keys = ON");
            TableUtils.createTable(connectionSource, Poi.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, CampoAuxiliar.class);
            TableUtils.createTable(connectionSource, PoiCategory.class);
            TableUtils.createTable(connectionSource, Servicio.class);
            TableUtils.createTable(connectionSource, ServicioPoi.class);
            TableUtils.createTable(connectionSource, MDPServer.class);
            TableUtils.createTable(connectionSource, MDPUsuario.class);
            TableUtils.createTable(connectionSource, ServicioMDP.class);
            TableUtils.createTable(connectionSource, NotificacionData.class);
            TableUtils.createTable(connectionSource, Config.class);
            TableUtils.createTable(connectionSource, Dependencie.class);
            TableUtils.createTable(connectionSource, Route.class);
            TableUtils.createTable(connectionSource, PoiRoute.class);
            TableUtils.createTable(connectionSource, Equipo.class);
            TableUtils.createTable(connectionSource, Subcripcion.class);

            // default Equipo rows
            getEquipoDao().executeRaw("INSERT INTO Equipo( nombre,  valor) VALUES('Equipo 1','01')");
            getEquipoDao().executeRaw("INSERT INTO Equipo( nombre,  valor) VALUES('Equipo 2','02')");
            getEquipoDao().executeRaw("INSERT INTO Equipo( nombre,  valor) VALUES('Equipo 3','03')");
            getEquipoDao().executeRaw("INSERT INTO Equipo( nombre,  valor) VALUES('Caja','08')");

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // onCreate cannot throw SQLException, so the failure is rethrown unchecked, which
            // makes opening the database fail instead of leaving it half built.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys = ON");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Funciones.log("", "VersionBD: old:" + oldVersion + " nueva:" + newVersion);
        try {
            // Every upgrade does the same rebuild, however many versions it skips; for example,
            // stored 34 and current 35 drops and recreates the six tables, losing their rows.
            if (oldVersion < newVersion) {
                // The true argument makes OrmLite ignore errors, so a table that does not exist
                // does not stop the upgrade.
                TableUtils.dropTable(connectionSource, Poi.class, true);
                TableUtils.dropTable(connectionSource, PoiCategory.class, true);
                TableUtils.dropTable(connectionSource, ServicioPoi.class, true);
                TableUtils.dropTable(connectionSource, Servicio.class, true);
                TableUtils.dropTable(connectionSource, Route.class, true);
                TableUtils.dropTable(connectionSource, PoiRoute.class, true);

                // The tables are recreated empty; they are only filled again when the app loads
                // their data.
                TableUtils.createTable(connectionSource, Poi.class);
                TableUtils.createTable(connectionSource, PoiCategory.class);
                TableUtils.createTable(connectionSource, Servicio.class);
                TableUtils.createTable(connectionSource, ServicioPoi.class);
                TableUtils.createTable(connectionSource, Route.class);
                TableUtils.createTable(connectionSource, PoiRoute.class);
            }
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't modify databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Every getter follows this pattern: the DAO is created once from the connection source, and
     * the same instance is returned until closeData or close clears the field.
     */
    public Dao<Poi, String> getPoiDao() throws SQLException {
        if (poiDao == null) {
            poiDao = getDao(Poi.class);
        }
        return poiDao;
    }

    public Dao<Image, String> getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = getDao(Image.class);
        }
        return imageDao;
    }

    public Dao<CampoAuxiliar, Integer> getCampoAuxiliarDao() throws SQLException {
        if (campoAuxiliarDao == null) {
            campoAuxiliarDao = getDao(CampoAuxiliar.class);
        }
        return campoAuxiliarDao;
    }

    public Dao<PoiCategory, Integer> getPoiCategoryDao() throws SQLException {
        if (poiCategoryDao == null) {
            poiCategoryDao = getDao(PoiCategory.class);
        }
        return poiCategoryDao;
    }

    public Dao<Servicio, String> getServicioDao() throws SQLException {
        if (servicioDao == null) {
            servicioDao = getDao(Servicio.class);
        }
        return servicioDao;
    }

    public Dao<ServicioPoi, Integer> getServicioPoiDao() throws SQLException {
        if (servicioPoiDao == null) {
            servicioPoiDao = getDao(ServicioPoi.class);
        }
        return servicioPoiDao;
    }

    public Dao<MDPServer, String> getMDPServerDao() throws SQLException {
        if (mdpServerDao == null) {
            mdpServerDao = getDao(MDPServer.class);
        }
        return mdpServerDao;
    }

    /**
     * The registration screen uses this DAO to look up the internal user with queryForEq on
     * interno.
     */
    public Dao<MDPUsuario, Integer> getMDPUsuarioDao() throws SQLException {
        if (mdpUsuarioDao == null) {
            mdpUsuarioDao = getDao(MDPUsuario.class);
        }
        return mdpUsuarioDao;
    }

    public Dao<ServicioMDP, Integer> getServicioMDPDao() throws SQLException {
        if (servicioMDPDao == null) {
            servicioMDPDao = getDao(ServicioMDP.class);
        }
        return servicioMDPDao;
    }

    public Dao<NotificacionData, Integer> getNotificacionDataDao() throws SQLException {
        if (notificacionDataDao == null) {
            notificacionDataDao = getDao(NotificacionData.class);
        }
        return notificacionDataDao;
    }

    public Dao<Dependencie, Integer> getDependencieDao() throws SQLException {
        if (dependencieDao == null) {
            dependencieDao = getDao(Dependencie.class);
        }
        return dependencieDao;
    }

    public Dao<Config, String> getConfigDao() throws SQLException {
        if (configDao == null) {
            configDao = getDao(Config.class);
        }
        return configDao;
    }

    public Dao<Subcripcion, Long> getSubcripcionDao() throws SQLException {
        if (subcripcionDao == null) {
            subcripcionDao = getDao(Subcripcion.class);
        }
        return subcripcionDao;
    }

    public Dao<Route, String> getRouteDao() throws SQLException {
        if (routeDao == null) {
            routeDao = getDao(Route.class);
        }
        return routeDao;
    }

    /**
     * Also called from onCreate to insert the default rows, before any other code asks for it.
     */
    public Dao<Equipo, Integer> getEquipoDao() throws SQLException {
        if (equipoDao == null) {
            equipoDao = getDao(Equipo.class);
        }
        return equipoDao;
    }

    public Dao<PoiRoute, String> getPoiRouteDao() throws SQLException {
        if (poiRouteDao == null) {
            poiRouteDao = getDao(PoiRoute.class);
        }
        return poiRouteDao;
    }

    /**
     * Clear any cached DAOs without closing the helper.
     */
    public void closeData() {
        // The connection stays open, so the next getter call simply builds a new DAO.
        poiDao = null;
        imageDao = null;
        campoAuxiliarDao = null;
        poiCategoryDao = null;
        servicioDao = null;
        servicioPoiDao = null;
        mdpServerDao = null;
        mdpUsuarioDao = null;
        servicioMDPDao = null;
        notificacionDataDao = null;
        configDao = null;
        dependencieDao = null;
        routeDao = null;
        poiRouteDao = null;
        equipoDao = null;
        subcripcionDao = null;
    }

    @Override
    public void close() {
        // The connection source is closed first, then the cached DAOs are dropped so that none of
        // them is reused after the close.
        super.close();
        poiDao = null;
        imageDao = null;
        campoAuxiliarDao = null;
        poiCategoryDao = null;
        servicioDao = null;
        servicioPoiDao = null;
        mdpServerDao = null;
        mdpUsuarioDao = null;
        servicioMDPDao = null;
        notificacionDataDao = null;
        configDao = null;
        dependencieDao = null;
        routeDao = null;
        poiRouteDao = null;
        equipoDao = null;
        subcripcionDao = null;
    }
}
