/*
 * Declares the app's HTTP calls as Retrofit methods that return RxJava Observables. Most calls
 * send the login session as an explicit Cookie header. Form posts carry their parameters in field
 * maps. Calls typed as Response<...> keep the status and headers visible to the caller, while the
 * other calls expose only the parsed body.
 */
package com.velratix.wit.mvp;

import com.velratix.wit.entity.AdEntity;
import com.velratix.wit.entity.BadgeEntity;
import com.velratix.wit.entity.CipherMsgEntity;
import com.velratix.wit.entity.CreateClassRingEntity;
import com.velratix.wit.entity.DeleteFileEntity;
import com.velratix.wit.entity.GetClassEntity;
import com.velratix.wit.entity.ListStaticResourcesEntity;
import com.velratix.wit.entity.LoginObjectEntity;
import com.velratix.wit.entity.LoginResultEntity;
import com.velratix.wit.entity.ThirdpartyInfoEntity;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.entity.VersionEntity;
import com.velratix.wit.entity.WXAccessTokenEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The school's server API. Paths starting with "/" go to the API host; the /intfapp calls, downloads
 * and outside services pass their whole URL.
 */
public interface ApiService {

    /**
     * The result is wrapped in Response so the caller can read the status and headers, not just
     * the parsed login object.
     */
    @FormUrlEncoded
    @POST("/auth/login.do")
    Observable<Response<LoginObjectEntity>> login(@Header("Cookie") String cookie, @Field("jsontxt") String jsontxt, @Field("encrtype") String encrtype);

    /**
     * Same result type as login, but posted to a caller-given URL; the extra fields in the map are
     * sent alongside jsontxt.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<LoginObjectEntity>> thirdPartyLogin(@Url String url, @Header("Cookie") String cookie, @FieldMap Map<String, String> fields, @Field("jsontxt") String jsontxt);

    /**
     * The fields map carries whatever the server needs to switch accounts; the session goes in the
     * Cookie header.
     */
    @FormUrlEncoded
    @POST("/auth/changeuser.do")
    Observable<Response<LoginResultEntity>> switchAccount(@Header("Cookie") String cookie, @FieldMap Map<String, String> fields);

    /**
     * The body is left unparsed; the wrapper still gives the status code.
     */
    @GET("/auth/logout.do")
    Observable<Response<ResponseBody>> logout(@Header("Cookie") String cookie);

    /**
     * No Cookie header is set here, so anything the server needs travels in the params map.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> unbindPushToken(@Url String url, @FieldMap Map<String, String> params);

    /**
     * A general form post to any URL, with no Cookie header, returning the raw body and status.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> post(@Url String url, @FieldMap Map<String, String> params);

    /**
     * The body is parsed straight into BadgeEntity, so an HTTP error status reaches the subscriber
     * as an error, not as a value.
     */
    @FormUrlEncoded
    @POST
    Observable<BadgeEntity> selectBadgeCount(@Url String url, @Header("Cookie") String cookie, @FieldMap Map<String, String> map);

    /**
     * Class list for the session in the Cookie header, with the filters in the form map.
     */
    @FormUrlEncoded
    @POST("/one/yclasses/list.do")
    Observable<GetClassEntity> getClassInfo(@Header("Cookie") String cookie, @FieldMap Map<String, String> map);

    /**
     * The post's contents travel as form fields in the informs map.
     */
    @FormUrlEncoded
    @POST("/one/yclassesarticle/create.do")
    Observable<CreateClassRingEntity> createClassRing(@Header("Cookie") String cookie, @FieldMap Map<String, String> informs);

    /**
     * Plain GET with query parameters and no cookie.
     */
    @GET("/one/startpage.do")
    Observable<AdEntity> getStartPage(@QueryMap Map<String, String> map);

    /**
     * A static JSON file on the API host that takes no parameters.
     */
    @GET("/static/app/version.json")
    Observable<VersionEntity> getVersion();

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Adds Cookie and Referer headers to the streamed GET; DownloadRequest passes the API host as
     * the Referer.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadWithCookie(@Header("Cookie") String cookie, @Header("Referer") String host, @Url String url);

    /**
     * Not streamed; the Response wrapper lets the caller inspect the status code and headers of
     * the check.
     */
    @GET
    Observable<Response<ResponseBody>> checkFileCode(@Url String url, @Header("Cookie") String cookie, @Header("Referer") String host);

    /**
     * Outside service: no cookie, and every parameter goes in the query map.
     */
    @GET
    Observable<WXAccessTokenEntity> getAccessToken(@Url String url, @QueryMap Map<String, String> map);

    /**
     * Same shape as getAccessToken: a full URL plus query parameters, parsed into
     * ThirdpartyInfoEntity.
     */
    @GET
    Observable<ThirdpartyInfoEntity> getUserInfo(@Url String url, @QueryMap Map<String, String> map);

    /**
     * Chat attachments (/intfapp/appmessages/upload.do), class-circle attachments
     * (/one/yclassesarticle/upload.do) and avatars: the file as part "file", beside plain fields.
     */
    @Multipart
    @POST
    Observable<UploadFileEntity> upload(@Url String url, @Header("Cookie") String cookie, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);

    /**
     * /intfapp/appmessages/listtargetinfo.do: fields "types" and, for one target, "target_type" and "target_id".
     */
    @FormUrlEncoded
    @POST
    Observable<CipherMsgEntity> listTargetInfo(@Url String url, @FieldMap Map<String, String> params);

    /**
     * /intfapp/appmessages/liststatic.do
     */
    @FormUrlEncoded
    @POST
    Observable<ListStaticResourcesEntity> listStatic(@Url String url, @FieldMap Map<String, String> params);

    /**
     * /intfapp/appmessages/deletefile.do: fields "target_id" and "url".
     */
    @FormUrlEncoded
    @POST
    Observable<DeleteFileEntity> deleteFile(@Url String url, @Header("Cookie") String cookie, @FieldMap Map<String, String> params);
}
