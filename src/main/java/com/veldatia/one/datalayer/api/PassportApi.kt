package com.veldatia.one.datalayer.api

import com.veldatia.one.app.tools.dietsport.entity.UpdateSyncResp
import com.veldatia.one.app.tools.hard.watch.model.BindWatchResp
import com.veldatia.one.app.tools.hard.watch.model.SmartDevicesResp
import com.veldatia.one.app.tools.watch.entity.SmartWatchResp
import com.veldatia.one.model.mine.OpenVipHistoryResp
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.account.UserAgreement
import com.belnofen.common_library.model.account.UserAgreements
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.model.other.QuickLoginUserResponse
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Description:个人中心相关数据
 */
interface PassportApi {
    /**
     * Paths here begin with a slash, so Retrofit resolves them against the host of the base URL
     * and drops any path the base URL carries. The returned Observable is cold: nothing is sent
     * until it is subscribed, and each subscription sends a fresh request.
     */
    @GET("/api/v1/user_agreements/status")
    fun userAgreementsStatus(): Observable<UserAgreement>

    // 获取重要服务及协议
    @GET("/api/v1/user_agreements")
    fun userAgreements(@Query("cellphone") cellphone: String): Observable<UserAgreements>

    // 用户勾选重要服务及协议
    @POST("/api/v1/user_agreements/approve")
    fun updateUserAgreements(@Body body: Map<String, Any>): Observable<BaseResponse>

    /**
     * 发送验证码
     *
     * @param map verification 手机号验证
     * @return 返回 success
     */
    @POST("/api/v1/users/send_cellphone_verification")
    fun sendCellphoneVerification(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 验证码验证的接口
     *
     * @param map cellphone 手机号
     * captcha 验证码
     * @return status 验证码 ture
     * token    密码重置 token", "token"
     */
    @POST("/api/v1/users/verify_cellphone")
    fun verifyCellphone(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 设置登录密码的接口
     *
     * @param map token     密码重置 token password
     * token
     * confirmation
     * @return success 状态修改成功
     */
    @FormUrlEncoded
    @POST("/api/v1/users/set_password")
    fun setPassword(@FieldMap map: Map<String, String>): Observable<String>

    /**
     * 根据 id 解除第三方平台绑定
     *
     * @param conId
     * @param map - source 平台标识符(weibo,wechat) ，一般情况下(access_token)与(screen_name,access_token_secret) 二选其一
     * - access_token 用户标识码
     * - screen_name 用户昵称
     * - access_token_secret 用户秘钥
     */
    @DELETE("/api/v1/user_connections/{conId}.json")
    fun deleteBind(@Path("conId") conId: Int, @QueryMap map: Map<String, String>): Observable<String>

    /**
     * 第三方登录信息
     *
     * @param map - source 平台标识符(weibo,wechat)
     *
     * @return - code 413 绑定成功
     *
     * - code 403 平台与账号未绑定
     * 1. 同一个平台绑定了多个账号
     * 返回 multi_user ,对应多个账号的 cellphone 电话
     * 2. 绑定的账号被删除
     * 返回 user_deleted  boolean
     */
    @POST("/api/v1/user_connections/authenticate_sns.json")
    fun snsAuth(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 根据平台信息,是否绑定信息
     *
     * @param map cellphone 电话号
     * provider_id 平台的 id
     * access_token_secret 秘钥
     * *iN_app_channel*    app内渠道
     * @return - user_id 用户唯一标识
     * - thirdpart_id 第三方登录用户id
     * - token 用户标识码
     * - provider_id 平台标识(weibo,wechat)
     * - screen_name 用户昵称
     */
    @POST("/api/v1/user_connections.json")
    fun snsBind(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 获取第三方的登录信息
     *
     * @param map provider_id 平台标识(weibo,wechat)
     * - locale 语言
     * @return - user_id 用户唯一标识
     * - thirdpart_id 第三方登录用户id
     * - token 用户标识码
     * - provider_id 平台标识(weibo,wechat)
     * - screen_name 用户昵称
     */
    @GET("/api/v1/user_connections.json")
    fun getUserConnections(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 官网接口推送中转
     *
     * @param map 在本地 Preference 设置 push_access_token push_start_token
     */
    @POST("/api/v1/start_app_devices")
    fun startApp(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 官网接口推送中转
     *
     * @param map token 本地保存的推送 id
     */
    @POST("api/v1/start_app_devices/reload_devices")
    fun reloadDevices(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 注册用的获取验证码
     *
     * @param map mobile 手机号 type :1 通过短信获取验证码 2 通过语音获取验证码 3 海外用户只支持短信验证码
     */
    @POST("/api/v1/register/send_cellphone_verification.json")
    fun getVerification(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 通过手机号登陆
     *
     * @param map mobile 手机号 code 验证码
     */
    @FormUrlEncoded
    @POST("/api/v1/users/login")
    fun login(@FieldMap map: Map<String, String>): Observable<String>

    /**
     * 通过手机号登陆
     *
     * @param map mobile 手机号 code 验证码
     */
    @POST("/api/v1/register/by_cellphone")
    fun postPhoneLogin(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 检查手机号是否绑定记录
     *
     * @param map cellphone 手机号
     */
    @GET("/api/v1/user_connections/check")
    fun queryBindInfo(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 绑定手机号
     *
     * @param map access_token 第三方的 accessToken cellphone 手机号 captcha 验证码
     */
    @POST("/api/v1/user_connections/rebind_cellphone")
    fun reBindCellPhone(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 获取验证码
     *
     * @param map - mobile 用户手机号
     */
    @POST("/api/v1/users/reset_password")
    fun forgetPasswordByPhone(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * 设置登录密码
     *
     * @param map - mobile 电话号码
     * - captcha 验证码
     * - pwd 登录密码
     */
    @FormUrlEncoded
    @POST("/api/v1/users/finish_reset_password")
    fun finishResetPassword(@FieldMap map: Map<String, String>): Observable<String>

    /**
     * 修改密码
     *
     * @param map cellphone 电话号码
     * password 密码
     * new_password 新密码
     */
    @FormUrlEncoded
    @POST("/api/v1/users/change_password")
    fun changePassword(@FieldMap map: Map<String, String>): Observable<String>

    /**
     * 一键登录获取取号结果
     */
    @POST("/api/v1/user_connections/authenticate_phone")
    fun authenticatePhone(@Query("access_token") access_token: String, @Query("skip_verify_sign") skip_verify_sign: Boolean): Observable<QuickLoginUserResponse>

    /**
     * The list is typed as MutableList, so callers may edit the parsed result in place. It arrives
     * inside a BooheeResponse wrapper rather than as a bare list.
     */
    @GET("/api/v1/allow_site")
    fun getAllowSite(): Observable<BooheeResponse<MutableList<String>>>

    /**
     * 校验验证码是否正确
     *
     * @param map - mobile 手机号
     * - code 验证码
     */
    @POST("/api/v1/register/verify_cellphone")
    fun checkCellphoneCaptcha(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * The trailing slash is part of the requested path, so removing it changes the URL sent.
     */
    @GET("/api/v1/smart_devices/")
    fun getSmartDevices(): Observable<SmartDevicesResp>

    /**
     * Every argument goes into the query string and none into a body, so values such as token and
     * name appear in the request URL. force is sent as the text true or false. All parameters are
     * non-null, so Retrofit never leaves one out.
     */
    @POST("/api/v1/smart_devices/bind")
    fun bindWatchRequest(
        @Query("source") source: String,
        @Query("token") token: String,
        @Query("device_identity") device_identity: String,
        @Query("device_type") device_type: String,
        @Query("name") name: String,
        @Query("force") force: Boolean
    ): Observable<BindWatchResp>

    /**
     * Completable discards the response body. It completes on a 2xx status and signals an
     * HttpException for any other status, so callers learn only success or failure. Unlike
     * unbindWatch, this call passes no device_identity.
     */
    @POST("/api/v1/smart_devices/unbind_all")
    fun unbindAllWatch(
        @Query("token") token: String
    ): Completable

    /**
     * This has the same Completable contract as unbindAllWatch. device_identity selects the single
     * device to remove.
     */
    @POST("/api/v1/smart_devices/unbind")
    fun unbindWatch(
        @Query("token") token: String,
        @Query("device_identity") device_identity: String
    ): Completable

    /**
     * 设备同步 1 :同步成功
     * 2 :同步退出
     */
    @POST("/api/v1/smart_devices/update_sync")
    fun updateSyncV2(
        @Query("state") state: String,
        @Query("device_identity") device_identity: String,
        @Query("token") token: String
    ): Observable<UpdateSyncResp>

    /**
     * 设备同步 1 :同步成功
     * 2 :同步退出
     */
    @Headers("coroutine: getPostGoodsLabels")
    @POST("/api/v1/smart_devices/update_sync")
    suspend fun updateSync(
        @Query("state") state: String,
        @Query("device_identity") device_identity: String,
        @Query("token") token: String
    ): UpdateSyncResp

    /**
     * This takes no arguments, and unlike getSmartDevices its path has no trailing slash.
     */
    @GET("/api/v1/smart_devices/watch_list")
    fun getSmartWatch(): Observable<SmartWatchResp>

    /**
     * Each subscription queries the status again, so callers that read it often must keep the
     * result themselves.
     */
    @GET("/api/v1/vip_member")
    fun getVipStatus(): Observable<VipStatus>

    /**
     * 获取用户开通会员记录
     */
    @GET("/api/v1/vip_member/vip_renewal")
    fun getVipHistory(): Observable<OpenVipHistoryResp>
}
