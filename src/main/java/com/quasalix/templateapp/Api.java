/*
 * Declares the HTTP endpoints the app calls, which Retrofit turns into request-making
 * implementations. Every method but postStacktrace returns an RxJava Observable that emits the
 * response body, converted either into a model type or into a raw Gson JsonObject. Many paths
 * carry a fixed shop_id query, and method parameters add further query, form or path values. Boxed
 * query and form parameters may be null, in which case Retrofit leaves that value out of the
 * request, while primitive ones are always sent.
 */
package com.quasalix.templateapp;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.model.data.CatalogData;
import com.quasalix.templateapp.model.data.ChatStatus;
import com.quasalix.templateapp.model.data.CompleteTicketData;
import com.quasalix.templateapp.model.data.CouponData;
import com.quasalix.templateapp.model.data.Custom1CampaignHistoryData;
import com.quasalix.templateapp.model.data.Custom1CampaignIndexData;
import com.quasalix.templateapp.model.data.DayTopics;
import com.quasalix.templateapp.model.data.EachShopDetail;
import com.quasalix.templateapp.model.data.EachShopListData;
import com.quasalix.templateapp.model.data.EachShopMenuData;
import com.quasalix.templateapp.model.data.EventDateList;
import com.quasalix.templateapp.model.data.HandoverExecute;
import com.quasalix.templateapp.model.data.HandoverPhrase;
import com.quasalix.templateapp.model.data.IBeaconData;
import com.quasalix.templateapp.model.data.JobData;
import com.quasalix.templateapp.model.data.Links;
import com.quasalix.templateapp.model.data.MenuData;
import com.quasalix.templateapp.model.data.MovieData;
import com.quasalix.templateapp.model.data.NotificationHistory;
import com.quasalix.templateapp.model.data.PhotoListData;
import com.quasalix.templateapp.model.data.ShopsCloseBy;
import com.quasalix.templateapp.model.data.StampConfigurationData;
import com.quasalix.templateapp.model.data.StampMemberData;
import com.quasalix.templateapp.model.data.StampPrivilegeData;
import com.quasalix.templateapp.model.data.StylesData;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.model.data.each.EachCouponData;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

/**
 * The shown code reaches this interface through the static MainApplication.api field.
 */
public interface Api {
  /**
   * Returns a plain JsonObject rather than an Observable, so the call blocks the calling thread
   * until the response arrives; BugReportActivity therefore calls it from a new thread, since
   * Android rejects network calls on the main thread.
   */
  @FormUrlEncoded
  @POST("/bug_reports/edit")
  JsonObject postStacktrace(@Field("device") String device, @Field("model") String model, @Field("sdk") int sdk, @Field("version") String version, @Field("bug") String bug);

  /**
   * Extra query values are appended after the fixed one, so topViewData(5, "en") requests
   * /top?shop_id=12&member_id=5&lang=en, and a null memberId drops member_id from the URL.
   */
  @GET("/top?shop_id=12")
  Observable<TopScreenContents> topViewData(@Query("member_id") Integer memberId, @Query("lang") String lang);

  @GET("/menu_categories?shop_id=12")
  Observable<MenuData> listMenus(@Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  @GET("/links")
  Observable<Links> listLinks(@Query("shop_id") int shopId);

  @GET("/shops?shop_id=12")
  Observable<EachShopListData> listShops(@Query("member_id") Integer memberId, @Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  /**
   * Uses the same path as listShops, but shop_id comes from the caller instead of the path string,
   * and the body is parsed as EachShopDetail instead of EachShopListData.
   */
  @GET("/shops")
  Observable<EachShopDetail> getShopDetail(@Query("shop_id") int shopId, @Query("member_id") Integer memberId, @Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  /**
   * shopId is boxed here, so passing null sends no shop_id at all.
   */
  @GET("/menu_categories")
  Observable<EachShopMenuData> listEachShopMenus(@Query("shop_id") Integer shopId, @Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  /**
   * memberId is a primitive here, unlike listCoupons, so member_id is always sent, even when it is
   * 0.
   */
  @GET("/coupons")
  Observable<EachCouponData> listShopCoupons(@Query("shop_id") int shopId, @Query("member_id") int memberId, @Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  @GET("/custom1_campaigns?shop_id=12")
  Observable<Custom1CampaignIndexData> getCampaign(@Query("member_id") int memberId);

  @GET("/custom1_campaigns/history?shop_id=12")
  Observable<Custom1CampaignHistoryData> listCampaignHistory(@Query("member_id") int memberId);

  /**
   * The coupon id is URL-encoded into the path segment, which comes before the fixed query string.
   */
  @GET("/custom1_campaigns/stamp/{coupon_id}?shop_id=12")
  Observable<JsonObject> distributionCampaignStamp(@Path("coupon_id") String couponId, @Query("member_id") int memberId);

  @GET("/stamps/stamp/{stamp_code}")
  Observable<JsonObject> distributionStamp(@Path("stamp_code") String stampCode, @Query("shop_id") Integer shopId, @Query("member_id") Integer memberId);

  @GET("/stamps/sns?shop_id=12")
  Observable<JsonObject> distributionSNSStamp(@Query("member_id") Integer memberId);

  /**
   * addMember and updateMember post to the same path, and updateMember is the only one of the two
   * that sends an id field. A null field, such as a missing device_token, is left out of the form
   * body.
   */
  @FormUrlEncoded
  @POST("/members/edit")
  Observable<JsonObject> addMember(@Field("shop_id") String shopId, @Field("username") String username, @Field("birthdate") String birthdate, @Field("gender") Integer gender, @Field("email") String email, @Field("lat") Float lat, @Field("lng") Float lng, @Field("os_type") Integer os_type, @Field("device_token") String device_token, @Field("is_production") Boolean is_production, @Field("lang") String lang);

  @FormUrlEncoded
  @POST("/members/edit")
  Observable<JsonObject> updateMember(@Field("shop_id") String shopId, @Field("id") Integer id, @Field("username") String username, @Field("birthdate") String birthdate, @Field("gender") Integer gender, @Field("email") String email, @Field("lat") Float lat, @Field("lng") Float lng, @Field("os_type") Integer os_type, @Field("device_token") String device_token, @Field("is_production") Boolean is_production, @Field("lang") String lang);

  @FormUrlEncoded
  @POST("/members/reset")
  Observable<JsonObject> resetMember(@Field("shop_id") String shopId, @Field("member_id") Integer memberId);

  /**
   * Sends a multipart body with a single part named data[Member][image_file]; the TypedFile
   * supplies both the file contents and its MIME type, and the member id goes into the path.
   */
  @Multipart
  @POST("/members/avatar_set/{member_id}")
  Observable<JsonObject> setAvatar(@Path("member_id") int memberId, @Part("data[Member][image_file]") TypedFile image);

  @GET("/stamps/member")
  Observable<StampMemberData> getStampMember(@Query("member_id") Integer memberId);

  /**
   * listChatStatus and checkChatStatus request the same URL; this one parses the body into
   * ChatStatus, while checkChatStatus returns it as an untyped JsonObject.
   */
  @GET("/chat?shop_id=12")
  Observable<ChatStatus> listChatStatus(@Query("member_id") int memberId);

  @GET("/chat?shop_id=12")
  Observable<JsonObject> checkChatStatus(@Query("member_id") int memberId);

  @GET("/chat/first_message/{shop_id}")
  Observable<JsonObject> getRoomsFirstMessage(@Path("shop_id") int shopId);

  /**
   * loginAsManager and logoutAsManager send the same four form fields and differ only in path.
   */
  @FormUrlEncoded
  @POST("/users/login")
  Observable<JsonObject> loginAsManager(@Field("data[User][username]") String username, @Field("data[User][password]") String password, @Field("member_id") int memberId, @Field("shop_id") int shopId);

  @FormUrlEncoded
  @POST("/users/logout")
  Observable<JsonObject> logoutAsManager(@Field("data[User][username]") String username, @Field("data[User][password]") String password, @Field("member_id") int memberId, @Field("shop_id") int shopId);

  /**
   * offFavorite and onFavorite take the same three ids and differ only in the delete or add path.
   */
  @FormUrlEncoded
  @POST("/favorites/delete")
  Observable<JsonObject> offFavorite(@Field("master_shop_id") int masterShopId, @Field("shop_id") int shopId, @Field("member_id") int memberId);

  @FormUrlEncoded
  @POST("/favorites/add")
  Observable<JsonObject> onFavorite(@Field("master_shop_id") int masterShopId, @Field("shop_id") int shopId, @Field("member_id") int memberId);

  @GET("/coupons?shop_id=12")
  Observable<CouponData> listCoupons(@Query("member_id") Integer memberId, @Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  @GET("/coupons/view/{coupon_id}")
  Observable<JsonObject> getCouponData(@Path("coupon_id") String couponId);

  /**
   * Unlike getCouponData, the coupon id here is an int, so it is always put into the path.
   */
  @GET("/coupons/use/{coupon_id}")
  Observable<JsonObject> registerUseCoupon(@Path("coupon_id") int couponId, @Query("member_id") int memberId);

  @GET("/birthday_coupons/view/{coupon_id}")
  Observable<JsonObject> getBirthdayCouponData(@Path("coupon_id") String couponId);

  @GET("/stamps/stamp_setup?shop_id=12")
  Observable<StampConfigurationData> getStampConfiguration(@Query("member_id") Integer memberId);

  @GET("/stamps/current?shop_id=12")
  Observable<StampPrivilegeData> getStampPrivilege(@Query("member_id") Integer memberId);

  /**
   * Both ids are primitives, so both are always sent.
   */
  @GET("/stamps/use")
  Observable<JsonObject> registerUseCompleteTicket(@Query("member_id") int memberId, @Query("ticket_id") int ticketId);

  @GET("/ibeacons?shop_id=12")
  Observable<IBeaconData> getIBeacons(@Query("member_id") Integer memberId, @Query("lang") String lang);

  /**
   * listJobOffers, listMovie and listCatalogs take no parameters, so each of them always requests
   * the same fixed URL.
   */
  @GET("/jobs?shop_id=12")
  Observable<JobData> listJobOffers();

  @GET("/movies?shop_id=12")
  Observable<MovieData> listMovie();

  @GET("/photos?shop_id=12")
  Observable<PhotoListData> listPhotos(@Query("lat") Float lat, @Query("lng") Float lng, @Query("lang") String lang);

  /**
   * Both parameters are boxed, so a null stamp_id or member_id is left out of the query.
   */
  @GET("/stamps/complete")
  Observable<JsonObject> receiveCompleteTicket(@Query("stamp_id") Integer stamp_id, @Query("member_id") Integer memberId);

  @GET("/stamps/complete_stamps")
  Observable<CompleteTicketData> getCompleteTicket(@Query("member_id") Integer memberId);

  /**
   * sendPushCTR and sendPushHistoryCTR post the same two fields and differ only in path.
   */
  @FormUrlEncoded
  @POST("/notifications/read")
  Observable<JsonObject> sendPushCTR(@Field("member_id") Integer memberId, @Field("id") String visitId);

  @FormUrlEncoded
  @POST("/notifications/history_read")
  Observable<JsonObject> sendPushHistoryCTR(@Field("member_id") Integer memberId, @Field("id") String visitId);

  @GET("/notification_histories")
  Observable<NotificationHistory> listNotificationHistory(@Query("member_id") int memberId);

  /**
   * lat and lng are primitive floats here, unlike the Float parameters elsewhere, so they are
   * always sent.
   */
  @GET("/shops/close?shop_id=12")
  Observable<ShopsCloseBy> listShopsCloseBy(@Query("member_id") int memberId, @Query("lat") float lat, @Query("lng") float lng);

  @GET("/shops/color/{shop_id}")
  Observable<StylesData> getStyles(@Path("shop_id") int shopId);

  @GET("/notification_contents/view/{topic_id}")
  Observable<JsonObject> getNotificationContents(@Path("topic_id") String topicId);

  @GET("/topics/view/{topic_id}")
  Observable<JsonObject> getTopic(@Path("topic_id") String topicId);

  /**
   * Yields the same EventDateList type as listEventDate, which also sends a date query.
   */
  @GET("/topics/recent")
  Observable<EventDateList> listRecentEventDate(@Query("shop_id") int shopId, @Query("member_id") int memberId);

  @GET("/topics/topics")
  Observable<DayTopics> listDayTopics(@Query("shop_id") int shopId, @Query("member_id") int memberId, @Query("date") String date);

  @GET("/topics/calendar")
  Observable<EventDateList> listEventDate(@Query("shop_id") int shopId, @Query("member_id") int memberId, @Query("date") String date);

  @GET("/catalogs?shop_id=12")
  Observable<CatalogData> listCatalogs();

  @GET("/handover/publish?shop_id=12")
  Observable<HandoverPhrase> handoverPublish(@Query("member_id") int memberId);

  /**
   * Posts the caller's phrase together with shop_id and member_id, which are supplied here rather
   * than fixed in the path.
   */
  @FormUrlEncoded
  @POST("/handover/execute")
  Observable<HandoverExecute> handoverExecute(@Field("shop_id") int shopId, @Field("member_id") int memberId, @Field("phrase") String phrase);
}
