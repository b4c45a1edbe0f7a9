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
import app.event.Intervention2;
import app.event.Message;
import app.event.Speaker;

import beacons.BeaconStatistic;

import ee.x_2;

import mf.y_2;
import mf.z_2;

import ng.b_2;
import ng.c0_2;

import pg.a_2;
import pg.f_2;
import pg.o_2;
import pg.q_2;
import pg.t_2;
import pg.u_2;

import support.DateDeserializer;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Endpoint declarations for the backend. Every entry pins the same e query value in its
 * annotation, so changing that value means editing each one.
 */
public interface EventApi {

   /**
    * Shortcut to the singleton factory, so callers can write EventApi.Companion.createApi().
    */
   EventApi.ApiFactory Companion = EventApi.ApiFactory.INSTANCE;

   @pg.l_2
   @o_2("https://api.congress-app.example/portal/ext/mobile/selfie.aspx?e=1540&device=android")
   b_2<Void> uploadSelfie(@q_2 y_2.c_2 part, @t_2("mobilehash") String mobileHash, @t_2("deviceID") String deviceId);

   @o_2("https://api.congress-app.example/portal/ext/mobile/attendee.ashx?e=1540")
   b_2<LoginResponse> verifyPhone(@t_2("code") String code, @t_2("phone") String phone);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=abstractslist")
   b_2<AbstractListResponse> getAbstractsSince(@t_2("mobilehash") String mobileHash, @t_2("since") String since);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=faculties")
   b_2<List<Speaker>> getFaculties(@t_2("mobilehash") String mobileHash);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=sessions")
   b_2<SessionsResponse> getSessions(@t_2("mobilehash") String mobileHash);

   @o_2("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   b_2<Void> submitCallback(@u_2 Map<String, String> fields, @t_2("mobilehash") String mobileHash, @t_2("deviceID") String deviceId);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=beacons")
   b_2<Event> getBeacons(@t_2("mobilehash") String mobileHash);

   @o_2("https://api.congress-app.example/portal/ext/mobile/eval.aspx?e=1540&type=question&device=android")
   b_2<Void> submitQuestion(@t_2("intervention") String intervention, @t_2("question") String question, @t_2("deviceID") String deviceId);

   @o_2("https://api.congress-app.example/portal/ext/mobile/eval.aspx?e=1540")
   b_2<Void> submitEval(@t_2("type") String type, @t_2("id") String id, @t_2("eval") Integer eval, @t_2("comments") String comments, @t_2("mobilehash") String mobileHash, @t_2("deviceID") String deviceId);

   @f_2("https://api.congress-app.example/portal/ext/mobile/attendee.ashx?e=1540")
   b_2<FileList> getAttendee(@t_2("signhash") String signHash);

   /**
    * Relative path, unlike most entries. The base address given in createApi ends in "portal/",
    * which puts this path under the same prefix as the absolute ones.
    */
   @o_2("ext/mobile/APIV6.ashx?e=1540&file=beacons&cache=0&statistic=1")
   b_2<x_2> sendBeaconStatistics(@a_2 List<BeaconStatistic> statistics);

   @o_2("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   b_2<Object> recordPage(@t_2("deviceID") String deviceId, @t_2("page") String page);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=interventions")
   b_2<List<Intervention2>> getInterventions(@t_2("mobilehash") String mobileHash);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=bravano")
   b_2<List<Exhibitor>> getBravano(@t_2("mobilehash") String mobileHash);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=")
   b_2<UpdateRefResponse> getEventIndex(@t_2("mobilehash") String mobileHash);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=abstracts")
   b_2<AbstractItem> getAbstracts(@t_2("mobilehash") String mobileHash);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=myvisits")
   b_2<MyVisitsResponse> getMyVisits(@t_2("mobilehash") String mobileHash);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=splash")
   b_2<SplashRefResponse> getSplash();

   @o_2("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   b_2<Void> submitNote(@u_2 Map<String, String> fields, @t_2("note") String note, @t_2("mobilehash") String mobileHash, @t_2("deviceID") String deviceId);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV6.ashx?e=1540&file=splashList&cache=0")
   b_2<List<String>> getSplashList();

   /**
    * Longitude and latitude travel as strings; DefaultImpls fills in "0" for whichever one is
    * omitted.
    */
   @o_2("https://api.congress-app.example/portal/ext/mobile?e=1540&action=install&device=android")
   b_2<Void> installDevice(@t_2("id") String id, @t_2("long") String longitude, @t_2("lat") String latitude);

   @o_2("https://api.congress-app.example/portal/ext/mobile/callback.aspx?e=1540&device=android")
   b_2<Void> submitQandA(@u_2 Map<String, String> fields, @t_2("mobilehash") String mobileHash, @t_2("deviceID") String deviceId);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=settings")
   b_2<AppSettings> getSettings(@t_2("mobilehash") String mobileHash);

   /**
    * Also relative; it relies on the same base address as sendBeaconStatistics.
    */
   @f_2("ext/mobile/Attendee.ashx?e=1540&op=identity&device=android")
   b_2<LoginResponse> getIdentity(@t_2("signhash") String signHash, @t_2("token") String token);

   @f_2("https://api.congress-app.example/portal/ext/mobile/APIV5.ashx?e=1540&file=push&device=android")
   b_2<List<Message>> getPushMessages(@t_2("mobilehash") String mobileHash);

   @o_2("https://api.congress-app.example/portal/ext/mobile/attendee.ashx?e=1540&device=android")
   b_2<LoginResponse> login(@t_2("login") String login, @t_2("pwd") String password, @t_2("token") String token);

   /**
    * Holds no state; every createApi call assembles a new client and converter.
    */
   public static final class ApiFactory {

      static final EventApi.ApiFactory INSTANCE = new EventApi.ApiFactory();

      private ApiFactory() {
      }

      public final EventApi createApi() {
         // 2147483647 is Integer.MAX_VALUE. Read as milliseconds it is about 24.8 days, and the
         // same figure is used for all three values.
         Object api = (new c0_2.b_2()).b("https://api.congress-app.example/portal/").f((new z_2.a_2()).a((new ag.a_2(null, 1, null)).d(ag.a_2.a_3.NONE)).c(2147483647L, TimeUnit.MILLISECONDS).K(2147483647L, TimeUnit.MILLISECONDS).J(2147483647L, TimeUnit.MILLISECONDS).b()).a(og.a_2.f((new l8.f_2()).c(8, 128).d(Date.class, new DateDeserializer()).b())).d().b(EventApi.class);
         return (EventApi)api;
      }
   }

   public static final class DefaultImpls {

      /**
       * Bit 1 of mask (value 2) sets longitude to "0" and bit 2 (value 4) sets latitude to "0"; id
       * has no default. For example, mask 6 sends both as "0". A non-null superCall always throws.
       */
      public static b_2 installDevice(EventApi api, String id, String longitude, String latitude, int mask, Object superCall) {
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
