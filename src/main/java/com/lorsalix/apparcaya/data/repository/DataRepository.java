/*
 * Builds one shared Retrofit client for ResourcesInterface and wraps each endpoint in a do method
 * that adds the stored session and RestClient's fixed identifiers. Every call goes through enviar,
 * which turns HTTP failures, empty bodies and server-reported errors into onError and anything
 * else into onSuccess. An OkHttp interceptor pins every request to the base URL's scheme, host and
 * port. The country check chains two look-ups and falls back to the second when the first fails or
 * names no country.
 */
package com.lorsalix.apparcaya.data.repository;

import android.os.Handler;
import android.os.Looper;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.data.response.ResponseCountry;
import com.lorsalix.apparcaya.data.response.ResponseGetVehicles;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.ResourcesInterface;
import com.lorsalix.apparcaya.ws.RestClient;

import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the Retrofit calls of ResourcesInterface against the app's server (RestClient's base URL;
 * the absolute country look-up URLs are sent there too) and reports each outcome to its
 * RequestCallback on the main thread.
 */
public class DataRepository {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static DataRepository sInstance;

    private final ResourcesInterface mApi;

    /**
     * Synchronized so two threads calling at once cannot each build a repository and its own HTTP
     * client.
     */
    public static synchronized DataRepository getInstance() {
        if (sInstance == null) {
            sInstance = new DataRepository();
        }
        return sInstance;
    }

    private DataRepository() {
        final HttpUrl base = HttpUrl.get(new RestClient().getBaseUrl());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    if (!url.host().equals(base.host()) || url.port() != base.port() || !url.scheme().equals(base.scheme())) {
                        url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Retrofit hands each Callback to handler::post, so enviar's onResponse and onFailure, and
        // with them every RequestCallback, run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        mApi = new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .callbackExecutor(handler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ResourcesInterface.class);
    }

    /**
     * Read on every request, so a session stored between calls is picked up without rebuilding the
     * client.
     */
    private static String session() {
        return ApplicationPreferences.getInstance().getUserAccountSession();
    }

    private static String errorConexion() {
        return BaseActivity.getContext().getString(R.string.fallo_conexion_1);
    }

    /**
     * The server's error text of an answer that came back, or null when it reports success.
     */
    private static String error(Object body) {
        // ResponseBasic fails on a nonzero errorCode first, then on a negative value.response; for
        // example, errorCode 0 with response -1 returns value.error.
        if (body instanceof ResponseBasic) {
            ResponseBasic basic = (ResponseBasic) body;
            if (basic.getErrorCode() != 0) return basic.getErrorString();
            if (basic.getValue() != null && basic.getValue().getResponse() < 0) return basic.getValue().getError();
        } else if (body instanceof ResponseGetVehicles) {
            ResponseGetVehicles vehicles = (ResponseGetVehicles) body;
            if (vehicles.getErrorCode() != 0) return vehicles.getErrorString();
        }
        // Other body types, such as ResponseBody or ResponseCountry, are not inspected here and
        // always count as success.
        return null;
    }

    private static <T> void enviar(Call<T> call, RequestCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                // A non-2xx status or a missing body is reported with the generic connection text,
                // not with anything the server sent.
                if (!response.isSuccessful() || body == null) {
                    callback.onError(errorConexion());
                    return;
                }
                // A 2xx answer can still carry an application error, and that text is passed on in
                // place of the object.
                String error = error(body);
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Covers no connection, timeouts and bodies Gson could not parse; the Throwable
                // itself is dropped.
                callback.onError(errorConexion());
            }
        });
    }

    public void doGetVehicles(RequestCallback<ResponseGetVehicles> callback) {
        // Each wrapper passes the current session and the four RestClient constants first, then
        // its own arguments.
        enviar(mApi.requestGetVehicles(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID), callback);
    }

    public void doCreateVehicle(Vehicle vehicle, RequestCallback<ResponseBasic> callback) {
        enviar(mApi.requestCreateVehicle(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID,
                vehicle.getNumber(), vehicle.getColor(), vehicle.getName(), vehicle.isFavorite() ? 1 : 0), callback);
    }

    public void doUpdateVehicle(Vehicle vehicle, RequestCallback<ResponseBasic> callback) {
        enviar(mApi.requestUpdateVehicle(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID,
                vehicle.getId(), vehicle.getNumber(), vehicle.getColor(), vehicle.getName(), vehicle.isFavorite() ? 1 : 0), callback);
    }

    public void doDeleteVehicle(int registrationId, RequestCallback<ResponseBasic> callback) {
        enviar(mApi.requestDeleteVehicle(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID,
                registrationId), callback);
    }

    public void doCancelVehicleInsurance(int acceptDep, RequestCallback<ResponseBasic> callback) {
        enviar(mApi.requestCancelVehicleInsurance(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID,
                acceptDep), callback);
    }

    /** The title's document as PDF bytes. */
    public void doGetDocumentPDF(String tituloID, String serie, RequestCallback<ResponseBody> callback) {
        // The raw ResponseBody is never inspected by error(), so any 2xx answer with a body
        // reaches onSuccess.
        enviar(mApi.requestGetDocumentsPDF(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID,
                tituloID, serie, "pdf"), callback);
    }

    /** Asks the server to e-mail the title's document to the account. */
    public void doGetDocumentsSendEmail(String tituloID, String serie, RequestCallback<ResponseBasic> callback) {
        enviar(mApi.requestGetDocumentsSendEmail(session(), RestClient.CID, RestClient.CH, RestClient.VERSION, RestClient.UID,
                tituloID, serie, "email"), callback);
    }

    /**
     * Looks up the device's country (first service, then the second one if the first fails) and
     * reports whether it is in allowed; onError when neither answers.
     */
    public void doCheckCountryAndValidate(Set<String> allowed, RequestCallback<Boolean> callback) {
        // Callback of the second look-up: a failure, or an empty country seen by validar with no
        // further fallback, ends in onError.
        RequestCallback<ResponseCountry> segundo = new RequestCallback<ResponseCountry>() {
            @Override
            public void onSuccess(ResponseCountry data) {
                validar(data, allowed, callback, null);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        };
        // First look-up; a transport or HTTP failure moves straight to the second service.
        enviar(mApi.requestGetCountryGeojs(), new RequestCallback<ResponseCountry>() {
            @Override
            public void onSuccess(ResponseCountry data) {
                // segundo is passed so that an answer without a country also falls through to the
                // second service.
                validar(data, allowed, callback, segundo);
            }

            @Override
            public void onError(String errorMessage) {
                enviar(mApi.requestGetCountryIpapi(), segundo);
            }
        });
    }

    /**
     * siFalla is the callback to try next when data names no country; null means this was the last
     * service.
     */
    private void validar(ResponseCountry data, Set<String> allowed, RequestCallback<Boolean> callback, RequestCallback<ResponseCountry> siFalla) {
        if (data.getCountry() == null || data.getCountry().isEmpty()) {
            if (siFalla != null) {
                enviar(mApi.requestGetCountryIpapi(), siFalla);
            } else {
                callback.onError(errorConexion());
            }
            return;
        }
        // Uppercased with Locale.ROOT so the result does not depend on the device language; for
        // example, "es" becomes "ES" and matches only when allowed holds uppercase codes.
        callback.onSuccess(allowed.contains(data.getCountry().toUpperCase(java.util.Locale.ROOT)));
    }
}
