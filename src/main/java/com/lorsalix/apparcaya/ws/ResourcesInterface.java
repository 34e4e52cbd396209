/*
 * Declares the Retrofit endpoints the app calls: vehicle create, update, delete and list, an
 * accept-dependents call, login, document fetch or email, a subscription edit, and two public
 * IP-to-country lookups. Most calls follow one pattern. They pass an account_session header plus
 * cid, ch, version and uid query values, and the writes add form fields. Relative paths resolve
 * against the base URL of the Retrofit instance that builds this interface. Each method returns an
 * unstarted Call that the caller must execute or enqueue.
 */
package com.lorsalix.apparcaya.ws;

import com.lorsalix.apparcaya.data.request.RequestLoginUser;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.data.response.ResponseCountry;
import com.lorsalix.apparcaya.data.response.ResponseGetVehicles;
import com.lorsalix.apparcaya.data.response.ResponseLoginUser;
import com.lorsalix.apparcaya.data.response.ResponseSubscribeEditMdp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ResourcesInterface {
    /**
     * Posts acceptDep as a form field to the CustomerAccountAcceptDependents method.
     * FormUrlEncoded needs at least one Field parameter, and acceptDep is the only one here.
     */
    @POST("index.php?method=CustomerAccountAcceptDependents&format=json")
    @FormUrlEncoded
    Call<ResponseBasic> requestCancelVehicleInsurance(
            @Header("account_session") String accountSession,
            @Query("cid") String cid,
            @Query("ch") String ch,
            @Query("version") String version,
            @Query("uid") String uid,
            @Field("acceptDep") int acceptDep
    );

    /**
     * The model argument is sent under the form key name. favorite is an int, so the server
     * receives a number rather than true or false.
     */
    @POST("index.php?method=CustomerAccountRegistrationCreate&format=json")
    @FormUrlEncoded
    Call<ResponseBasic>
    requestCreateVehicle(
            @Header("account_session") String accountSession,
            @Query("cid") String cid,
            @Query("ch") String ch,
            @Query("version") String version,
            @Query("uid") String uid,
            @Field("registration_number") String registrationNumber,
            @Field("color") String color,
            @Field("name") String model,
            @Field("favorite") int favorite
    );

    /**
     * Deletes by the numeric registration_id, not by the plate text.
     */
    @POST("index.php?method=CustomerAccountRegistrationDelete&format=json")
    @FormUrlEncoded
    Call<ResponseBasic>
    requestDeleteVehicle(
            @Header("account_session") String accountSession,
            @Query("cid") String cid,
            @Query("ch") String ch,
            @Query("version") String version,
            @Query("uid") String uid,
            @Field("registration_id") int registration_id
    );

    //login
    @Headers("Content-Type: application/json")
    @POST("login_check")
    Call<ResponseLoginUser>requestLoginUser(@Body RequestLoginUser requestLoginUser);

    //get vehicles
    @Headers("Accept: application/pdf")
    @GET("index.php?method=ListCustomerAccountRegistrations&format=json")
    Call<ResponseGetVehicles> requestGetVehicles(@Header("account_session") String accountSession,
                                                 @Query("cid") String cid,
                                                 @Query("ch") String ch,
                                                 @Query("version") String version,
                                                 @Query("uid") String uid
    );

    /**
     * Returns the raw ResponseBody, so the caller reads the document bytes itself instead of
     * getting a converted object. tituloID, serie and documentFormat pick the document.
     */
    @Headers("Accept: application/pdf")
    @POST("index.php?method=GetDocument")
    Call<ResponseBody> requestGetDocumentsPDF(@Header("account_session") String accountSession,
                                                 @Query("cid") String cid,
                                                 @Query("ch") String ch,
                                                 @Query("version") String version,
                                                 @Query("uid") String uid,
                                                 @Query("tituloID") String tituloID,
                                                 @Query("serie") String serie,
                                                 @Query("documentFormat") String documentFormat
    );

    /**
     * Same GetDocument method and query parameters as requestGetDocumentsPDF, but the reply is
     * converted into ResponseBasic, so it suits replies that carry a JSON status rather than file
     * bytes.
     */
    @Headers({"Content-Type: application/json"})
    @POST("index.php?method=GetDocument")
    Call<ResponseBasic> requestGetDocumentsSendEmail(@Header("account_session") String accountSession,
                                              @Query("cid") String cid,
                                              @Query("ch") String ch,
                                              @Query("version") String version,
                                              @Query("uid") String uid,
                                              @Query("tituloID") String tituloID,
                                              @Query("serie") String serie,
                                              @Query("documentFormat") String documentFormat
    );

    /**
     * The path already carries fixed query values (Amount=0, accept_conditions=1, zero lat and
     * long), and Retrofit appends the Query parameters after them. Every parameter is a String, so
     * the caller must format any numeric ID.
     */
    @GET("?method=Service_Subscribe_EditMdp&Amount=0&format=json&accept_conditions=1&lat=0.000000&long=0.000000")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Call<ResponseSubscribeEditMdp> requestServiceSubscribeEditMdp(@Header("account_session") String accountSession,
                                                                  @Query("cid") String cid,
                                                                  @Query("ch") String ch,
                                                                  @Query("version") String version,
                                                                  @Query("uid") String uid,
                                                                  @Query("subscriptionID") String subscriptionID,
                                                                  @Query("QuotationID") String quotationID,
                                                                  @Query("registration_number") String registration_number,
                                                                  @Query("EncodedToken") String encodedToken,
                                                                  @Query("EncodedKey") String encodedKey,
                                                                  @Query("subscriptionUserID") String subscriptionUserID,
                                                                  @Query("idMDP") String idMDP
    );

    /**
     * Sends the same form fields as requestCreateVehicle plus registration_id, which selects the
     * record to change.
     */
    @POST("index.php?method=CustomerAccountRegistrationUpdate&format=json")
    @FormUrlEncoded
    Call<ResponseBasic> requestUpdateVehicle(
            @Header("account_session") String accountSession,
            @Query("cid") String cid,
            @Query("ch") String ch,
            @Query("version") String version,
            @Query("uid") String uid,
            @Field("registration_id") int registrationID,
            @Field("registration_number") String registrationNumber,
            @Field("color") String color,
            @Field("name") String model,
            @Field("favorite") int favorite
            );

    /**
     * A full URL in the annotation replaces the Retrofit base URL, so this call goes to geojs no
     * matter which client built the interface. It sends no session header or query values.
     */
    @GET("https://get.geojs.io/v1/ip/country.json")
    Call<ResponseCountry> requestGetCountryGeojs();

    /**
     * Also absolute, so it bypasses the base URL. It maps into the same ResponseCountry type as
     * requestGetCountryGeojs, so either call can supply the country value.
     */
    @GET("https://ipapi.co/json")
    Call<ResponseCountry> requestGetCountryIpapi();
}
