/*
 * Declares the Retrofit HTTP endpoints the app calls for one event: login and identity, downloads
 * of sessions, speakers, abstracts, exhibitors, settings and push messages, and posts for
 * evaluations, notes, callbacks, selfies, beacon statistics and device install.
 * ApiFactory.createApi, reached through Companion, builds the implementation with an OkHttp client
 * and a Gson converter that maps JSON onto the response types. Each method returns an unexecuted
 * Call, which the caller runs with execute or enqueue. DefaultImpls fills default coordinates
 * before delegating to installDevice.
 */
package api;

import api.response.AbstractListResponse;
import api.response.Event;
import api.response.FileList;
import api.response.LoginResponse;
import api.response.MyVisitsResponse;
import api.response.SessionsResponse;
import api.response.SplashRefResponse;
import api.response.UpdateRefResponse;

import app.event.AbstractItem;
import app.event.AppSettings;
import app.event.Exhibitor;
import app.event.Intervention;
import app.event.Message;
import app.event.Speaker;

import beacons.BeaconStatistic;

import com.google.gson.GsonBuilder;

import kotlin.Unit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import support.DateDeserializer;

import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface EventApi {

   /**
    * Static handle on the factory singleton, so callers write EventApi.Companion.createApi() to
    * get an implementation.
    */
   EventApi.ApiFactory Companion = EventApi.ApiFactory.INSTANCE;

   /**
    * Sends the single part as a multipart body; mobilehash and deviceID go in the query, and
    * Retrofit leaves out any query parameter whose argument is null.
    */
   @Multipart
   @POST("https://api.congress-app.example/portal/ext/mobile/selfie.aspx?e=1540&device=android")
   Call<Void> uploadSelfie(@Part MultipartBody.Part part, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

   /**
    * All endpoints except two carry an absolute URL, which Retrofit uses as it stands in place of
    * the base URL set in createApi.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile/attendee.ashx?e=1540")
   Call<LoginResponse> verifyPhone(@Query("code") String code, @Query("phone") String phone);

   /**
    * since goes out as an already formatted string; no date conversion happens here.
    */
   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=abstractslist")
   Call<AbstractListResponse> getAbstractsSince(@Query("mobilehash") String mobileHash, @Query("since") String since);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=faculties")
   Call<List<Speaker>> getFaculties(@Query("mobilehash") String mobileHash);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=sessions")
   Call<SessionsResponse> getSessions(@Query("mobilehash") String mobileHash);

   /**
    * Each map entry becomes its own query parameter beside mobilehash and deviceID; Retrofit
    * rejects a null key or value in a QueryMap.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   Call<Void> submitCallback(@QueryMap Map<String, String> fields, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=beacons")
   Call<Event> getBeacons(@Query("mobilehash") String mobileHash);

   @POST("https://api.congress-app.example/portal/ext/mobile/eval.aspx?e=1540&type=question&device=android")
   Call<Void> submitQuestion(@Query("intervention") String intervention, @Query("question") String question, @Query("deviceID") String deviceId);

   /**
    * eval is boxed, so a null score is left out of the query rather than sent as a number.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile/eval.aspx?e=1540")
   Call<Void> submitEval(@Query("type") String type, @Query("id") String id, @Query("eval") Integer eval, @Query("comments") String comments, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

   @GET("https://api.congress-app.example/portal/ext/mobile/attendee.ashx?e=1540")
   Call<FileList> getAttendee(@Query("signhash") String signHash);

   /**
    * Relative path, resolved against the base URL from createApi; the statistics list is
    * serialised to JSON by the Gson converter and sent as the request body.
    */
   @POST("ext/mobile/APIV6.ashx?e=1540&file=beacons&cache=0&statistic=1")
   Call<Unit> sendBeaconStatistics(@Body List<BeaconStatistic> statistics);

   /**
    * Typed as Object, so Gson reads whatever JSON comes back into generic maps, lists or
    * primitives instead of a model type.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   Call<Object> recordPage(@Query("deviceID") String deviceId, @Query("page") String page);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=interventions")
   Call<List<Intervention>> getInterventions(@Query("mobilehash") String mobileHash);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=bravano")
   Call<List<Exhibitor>> getBravano(@Query("mobilehash") String mobileHash);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=")
   Call<UpdateRefResponse> getEventIndex(@Query("mobilehash") String mobileHash);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=abstracts")
   Call<AbstractItem> getAbstracts(@Query("mobilehash") String mobileHash);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=myvisits")
   Call<MyVisitsResponse> getMyVisits(@Query("mobilehash") String mobileHash);

   /**
    * The only download here that sends no mobilehash.
    */
   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=splash")
   Call<SplashRefResponse> getSplash();

   /**
    * Takes the favourite off the entities of fields, as submitCallback sets it.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android&op=remove")
   Call<Void> submitAcknowledgement(@QueryMap Map<String, String> fields, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

   /**
    * Same as submitCallback plus the note text as one more query parameter.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   Call<Void> submitNote(@QueryMap Map<String, String> fields, @Query("note") String note, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV6.ashx?e=1540&file=splashList&cache=0")
   Call<List<String>> getSplashList();

   /**
    * Coordinates travel as strings; DefaultImpls.installDevice substitutes "0" for either one left
    * at its default.
    */
   @POST("https://api.congress-app.example/portal/ext/mobile?e=1540&action=install&device=android")
   Call<Void> installDevice(@Query("id") String id, @Query("long") String longitude, @Query("lat") String latitude);

   @POST("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   Call<Void> submitQandA(@QueryMap Map<String, String> fields, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=settings")
   Call<AppSettings> getSettings(@Query("mobilehash") String mobileHash);

   /**
    * Relative path, so like sendBeaconStatistics it is resolved against the base URL.
    */
   @GET("ext/mobile/Attendee.ashx?e=1540&op=identity&device=android")
   Call<LoginResponse> getIdentity(@Query("signhash") String signHash, @Query("token") String token);

   @GET("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=push&device=android")
   Call<List<Message>> getPushMessages(@Query("mobilehash") String mobileHash);

   @POST("https://api.congress-app.example/portal/ext/mobile/attendee.ashx?e=1540&device=android")
   Call<LoginResponse> login(@Query("login") String login, @Query("pwd") String password, @Query("token") String token);

   /**
    * Holds the single INSTANCE; the private constructor stops any other instance being made.
    */
   public static final class ApiFactory {

      static final EventApi.ApiFactory INSTANCE = new EventApi.ApiFactory();

      private ApiFactory() {
      }

      /**
       * Builds a new OkHttpClient, Gson and Retrofit on every call, so each returned EventApi has
       * its own connection pool and callers should keep one result. The logging interceptor at
       * NONE logs nothing. Gson skips static and transient fields and parses Date fields through
       * DateDeserializer.
       */
      public final EventApi createApi() {
         // The connect, write and read timeouts are 60 seconds each.
         return (new Retrofit.Builder()).baseUrl("https://api.congress-app.example/portal/").client((new OkHttpClient.Builder()).addInterceptor((new HttpLoggingInterceptor()).setLevel(HttpLoggingInterceptor.Level.NONE)).connectTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build()).addConverterFactory(GsonConverterFactory.create((new GsonBuilder()).excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT).registerTypeAdapter(Date.class, new DateDeserializer()).create())).build().create(EventApi.class);
      }
   }

   public static final class DefaultImpls {

      /**
       * mask picks which arguments take defaults: bit value 2 for longitude, 4 for latitude, none
       * for id. For example mask 6 sends "0" for both coordinates, mask 2 keeps the given
       * latitude. A non-null superCall always throws.
       */
      public static Call installDevice(EventApi api, String id, String longitude, String latitude, int mask, Object superCall) {
         if(superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: installDevice");
         } else {
            if((mask & 2) != 0) {
               longitude = "0";
            }

            if((mask & 4) != 0) {
               latitude = "0";
            }

            return api.installDevice(id, longitude, latitude);
         }
      }
   }
}
