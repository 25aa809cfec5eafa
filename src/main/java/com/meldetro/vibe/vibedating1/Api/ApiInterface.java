/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method maps one server script
 * path to its parameters, sent as URL query keys, form fields or multipart parts. Retrofit builds
 * the implementation, and the fragments get it through
 * ApiClient.getClient().create(ApiInterface.class). They then run the returned Call with enqueue,
 * and the answer is parsed into the matching ApiResponse type, a list for most endpoints. No state
 * lives here, and each returned Call can be executed only once, so a retry needs a fresh call or
 * clone().
 */
package com.meldetro.vibe.vibedating1.Api;

import com.meldetro.vibe.vibedating1.ApiResponse.Addchat_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.Addfav_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.AutoUpdate;
import com.meldetro.vibe.vibedating1.ApiResponse.ChatList_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.Chat_deleteResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.FavDetail_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.Favdelete_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.Favshow_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.FbResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.FilterResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.HomeResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.MyProfileResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.OtpResponse;
import com.meldetro.vibe.vibedating1.ApiResponse.OtpValidationResponse;
import com.meldetro.vibe.vibedating1.ApiResponse.PaymentApi;
import com.meldetro.vibe.vibedating1.ApiResponse.ProfileDelete_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.ProfiledataResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.SignupdataResponce;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The server sees the quoted annotation keys, not the Java parameter names. Renaming a key,
 * including odd spellings such as langitute and intrasted_in, changes what the request carries.
 */
public interface ApiInterface {

    /**
     * A GET with id and both coordinates in the URL. Retrofit leaves a query key out entirely when
     * its argument is null.
     */
    @GET("apidating/API/product/autorun_update.php?")
    Call<AutoUpdate>auto_update(@Query("id") String id,
                                @Query("langitute") String langitute,
                                @Query("latitude") String latitude);

    /**
     * Answers with one HomeResponce per entry, keyed by the caller's id.
     */
    @GET("apidating/API/product/home_data_in.php?")
    Call<List<HomeResponce>> callapi(@Query("id") String id);

    /**
     * Form-encoded, so phone travels in the POST body rather than the URL.
     */
    @FormUrlEncoded
    @POST("apidating/otp.php?")
    Call<OtpResponse>otp(@Field("phone") String phone);

    @Multipart
    @POST("apidating/tinder_signup2.php")
    Call<ProfiledataResponce> uploadImage(@Part("id")RequestBody id,
                                          @Part("name")RequestBody name,
                                          @Part("password")RequestBody password,
                                          @Part("email_id")RequestBody email_id,
                                          @Part("gender")RequestBody gender,
                                          @Part("intrasted_in")RequestBody intrasted_in,
                                          @Part("dob")RequestBody dob,
                                          @Part("langitute")RequestBody langitute,
                                          @Part("latitude")RequestBody latitude,
                                          @Part("phone")RequestBody phone,
                                          @Part MultipartBody.Part file1,
                                          @Part MultipartBody.Part file2,
                                          @Part MultipartBody.Part file3,
                                          @Part MultipartBody.Part file4,
                                          @Part MultipartBody.Part file5,
                                          @Part MultipartBody.Part file6);

    /**
     * Unlike signup, this call has no phone part. It takes five file parts plus five text parts
     * img to img4, and answers with a list.
     */
    @Multipart
    @POST("apidating/update_profile.php")
    Call<List<SignupdataResponce>> update_profile(@Part("id") RequestBody user_id_p,
                                                   @Part("name") RequestBody user_name_p,
                                                   @Part("password") RequestBody password_p,
                                                   @Part("email_id") RequestBody email_p,
                                                   @Part("gender") RequestBody gender_p,
                                                   @Part("intrasted_in") RequestBody interested_p,
                                                   @Part("dob") RequestBody dob_p,
                                                   @Part("langitute") RequestBody langitute_p,
                                                   @Part("latitude") RequestBody latitude_p,
                                                   @Part MultipartBody.Part file1,
                                                   @Part MultipartBody.Part file2,
                                                   @Part MultipartBody.Part file3,
                                                   @Part MultipartBody.Part file4,
                                                   @Part MultipartBody.Part file5,
                                                   @Part("img") RequestBody image_1,
                                                   @Part("img1") RequestBody image_2,
                                                   @Part("img2") RequestBody image_3,
                                                   @Part("img3") RequestBody image_4,
                                                   @Part("img4") RequestBody image_5);


    /**
     * Same path and parts as uploadImage; only the type the answer is parsed into differs, so
     * picking one of the two decides how the reply is read.
     */
    @Multipart
    @POST("apidating/tinder_signup2.php")
    Call<SignupdataResponce> data_fill(@Part("id")RequestBody id,
                                          @Part("name")RequestBody name,
                                          @Part("password")RequestBody password,
                                          @Part("email_id")RequestBody email_id,
                                          @Part("gender")RequestBody gender,
                                          @Part("intrasted_in")RequestBody intrasted_in,
                                          @Part("dob")RequestBody dob,
                                          @Part("langitute")RequestBody langitute,
                                          @Part("latitude")RequestBody latitude,
                                          @Part("phone")RequestBody phone,
                                          @Part MultipartBody.Part file1,
                                          @Part MultipartBody.Part file2,
                                          @Part MultipartBody.Part file3,
                                          @Part MultipartBody.Part file4,
                                          @Part MultipartBody.Part file5,
                                          @Part MultipartBody.Part file6);

    /**
     * The user is sent as user_id here but as id in profiledelete.
     */
    @GET("apidating/API/product/dashboard_userdata.php?")
    Call<List<MyProfileResponce>> myprofile(@Query("user_id") String user_id);

    /**
     * Another GET that changes server data; the user goes under the key id.
     */
    @GET("apidating/API/product/delete_user1.php?")
    Call<List<ProfileDelete_Responce>> profiledelete(@Query("id") String id);


    /**
     * Sends phone, otp, fid and deviceid as form fields in the body. Like query keys, a null field
     * is left out.
     */
    @FormUrlEncoded
    @POST("apidating/confirm_otp1.php?")
    Call<OtpValidationResponse> otpvarify(@Field("phone") String phone,
                                          @Field("otp") String otp,
                                          @Field("fid") String fid,
                                          @Field("deviceid") String deviceid);

    /**
     * These parts are plain Strings, not RequestBody. Retrofit runs them through the converter
     * that ApiClient installs, so their encoding depends on that converter.
     */
    @Multipart
    @POST("apidating/fb_login.php")
    Call<FbResponce> fb_login(@Part("name") String name,
                              @Part("email_id") String email_id,
                              @Part("gender") String gender,
                              @Part("dob") String dob,
                              @Part("langitute") String langitute,
                              @Part("latitude") String latitude);



    /**
     * Keys differ from the Java names: like_to goes out as intrasted_in, min_age as age1, max_age
     * as age2.
     */
    @GET("apidating/API/product/home_data_in3.php?")
    Call<List<FilterResponce>> filterApi(@Query("intrasted_in") String like_to,
                                         @Query("age1") String min_age,
                                         @Query("age2") String max_age);

    /**
     * Mapping: min_distance goes out as distance, seeking_a1 as gender, and earthRadius as type.
     * FilterFragment passes the fixed text 6371 for type.
     */
    @GET("apidating/API/product/nearby_me.php?")
    Call<List<FilterResponce>> filterApi1(@Query("latitude") String latitudeText,
                                          @Query("langitute") String longitudeText,
                                          @Query("distance") String min_distance,
                                          @Query("gender") String seeking_a1,
                                          @Query("age1") String min_age,
                                          @Query("age2") String max_age,
                                            @Query("type") String earthRadius);


    /**
     * The favourite pair, add_fav and fav_delete, uses the key fid. The chat pair, add_chat and
     * chat_delete, uses f_id.
     */
    @GET("apidating/API/product/Add_to_fav.php?")
    Call<List<Addfav_Responce>> add_fav(                     @Query("user_id") String user_id,
                                                             @Query("fid") String fid);

    /**
     * fav_show and fav_detail take the same user_id but hit different scripts and parse into
     * different types.
     */
    @GET("apidating/API/product/fav_list_data.php?")
    Call<List<Favshow_Responce>> fav_show(@Query("user_id") String user_id);


    @GET("apidating/API/product/show_to_fav.php?")
    Call<List<FavDetail_Responce>> fav_detail(@Query("user_id") String user_id);

    /**
     * Removes one favourite, identified by the pair user_id and fid.
     */
    @GET("apidating/API/product/Del_from_fav.php?")
    Call<List<Favdelete_Responce>> fav_delete(                    @Query("user_id") String user_id,
                                                                  @Query("fid") String fid);

    /**
     * ChatFragment calls this with SplashScreenActivity.profile_id as user_id.
     */
    @GET("apidating/API/product/show_chatuser.php?")
    Call<List<ChatList_Responce>> chatlist(@Query("user_id") String user_id);


    /**
     * A GET that answers with a list of PaymentApi for one user_id.
     */
    @GET("apidating/API/product/payment.php?")
    Call<List<PaymentApi>> paymentApi (@Query("user_id") String user_id);

    /**
     * Links user_id with f_id. chat_delete takes the same pair of keys.
     */
    @GET("apidating/API/product/add_chat.php?")
    Call<List<Addchat_Responce>> add_chat(@Query("user_id") String user_id, @Query("f_id") String f_id);

    @GET("apidating/API/product/remove_chat_friend.php?")
    Call<List<Chat_deleteResponce>> chat_delete(@Query("user_id") String user_id,
                                                  @Query("f_id") String f_id);

}
