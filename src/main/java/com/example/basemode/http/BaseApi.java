/*
 * Declares the server calls as a Retrofit interface; RtRxOkHttp creates implementations of it, and
 * each method returns an RxJava Observable that sends its request when subscribed. Most calls post
 * an opaque RequestBody built through RequestBodyUtils and get back a BaseModel wrapper whose code
 * and data the caller reads, while a few return bare entities. The leading slash on most paths
 * makes Retrofit resolve them from the host root, whereas the two form calls without one resolve
 * relative to the path of the base URL the service was built with.
 */
package com.example.basemode.http;

import com.example.basemode.entity.AnswerRewardsEntity;
import com.example.basemode.entity.ChatMessageEntity;
import com.example.basemode.entity.FamilyMessageEntity;
import com.example.basemode.entity.GetQuestionsEntity;
import com.example.basemode.entity.GetRankConfigEntity;
import com.example.basemode.entity.GetRankListEntity;
import com.example.basemode.entity.PiggyBankConfigEntity;
import com.example.basemode.entity.PiggyBankWinEntity;
import com.example.basemode.entity.ReceiveRedPackageEntity;
import com.example.basemode.entity.RewardVideoEntiy;
import com.example.basemode.entity.SendMessageBean;
import com.example.basemode.entity.SentimentRankBean;
import com.example.basemode.entity.SystemMessageEntity;
import com.example.basemode.entity.UpDataApkEntity;
import com.example.basemode.entity.UpDateGameScoreEntity;
import com.example.basemode.entity.UpDateGameStrengthEntity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.entity.WXinfoBean;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.entity.WithDrawHistory;
import com.example.basemode.entity.WithDrawSubmmit;
import com.example.basemode.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaseApi {

    /**
     * Returns RewardVideoEntiy without the BaseModel wrapper, so callers get no code field to
     * check.
     */
    @POST("/ad/adc")
    Observable<RewardVideoEntiy> requestConfig(@Body RequestBody body);

    @POST("/play/update/config")
    Observable<BaseModel<UpDataApkEntity>> getUpDataApk(@Body RequestBody body);

    @POST("/play/answer/listRanking")
    Observable<BaseModel<GetRankListEntity>> getRankList(@Body RequestBody body);

    @POST("/play/answer/config")
    Observable<BaseModel<GetRankConfigEntity>> getRankConfig(@Body RequestBody body);


    @POST("/play/answer/questions")
    Observable<BaseModel<GetQuestionsEntity>> getQustionsList(@Body RequestBody body);

    @POST("/play/answer/answer")
    Observable<BaseModel<UpDateGameScoreEntity>> upDateGameScore(@Body RequestBody body);

    @POST("/play/answer/rewards")
    Observable<BaseModel<AnswerRewardsEntity>> getAnswerRewards(@Body RequestBody body);

    @POST("/play/answer/strength")
    Observable<BaseModel<UpDateGameStrengthEntity>> getGameStrength(@Body RequestBody body);

    @POST("/play/hb/redpackage")
    Observable<BaseModel<ReceiveRedPackageEntity>> receiveRedPackage(@Body RequestBody body);
    /**
     * Sends its four strings as form fields rather than a RequestBody; the field names match an
     * OAuth 2.0 authorization-code exchange, and the reply is a bare WXinfoBean.
     */
    @POST("sns/oauth2/access_token")
    @FormUrlEncoded
    Observable<WXinfoBean> getWxAccess_token(@Field("appid") String appid,
                                             @Field("secret") String secret,
                                             @Field("code") String code,
                                             @Field("grant_type") String grant_type
    );

    /**
     * Takes an access token and openid as form fields and also returns a bare WXinfoBean, not a
     * BaseModel.
     */
    @POST("sns/userinfo")
    @FormUrlEncoded
    Observable<WXinfoBean> getWxUserInfo(@Field("access_token") String access_token,
                                         @Field("openid") String openid
    );

    @POST("/play/login")
    Observable<BaseModel<UserInfo>> login(@Body RequestBody body);

    @POST("/play/stranking")
    Observable<BaseModel<SentimentRankBean>> sentimentRank(@Body RequestBody body);

    /**
     * data is a plain String here, as with getPlayRule.
     */
    @POST("/play/hb/sentimentClick")
    Observable<BaseModel<String>> sentimentUpdate(@Body RequestBody body);


    /**
     * Despite the name, MineViewFragment uses this to read the current user's coin, money,
     * sentiment and code URL.
     */
    @POST("/play/userInfo")
    Observable<BaseModel<UserInfo>> updateUserInfo(@Body RequestBody body);

    @POST("/play/hb/msg")
    Observable<BaseModel<SendMessageBean>> sendMessage(@Body RequestBody body);

    @POST("/play/hb/msgs")
    Observable<BaseModel<ChatMessageEntity>> getHbMessage(@Body RequestBody body);

    @POST("/play/rule")
    Observable<BaseModel<String>> getPlayRule(@Body RequestBody body);

    /**
     * data is a List here, as with withDrawHistory, so callers iterate it instead of reading a
     * single entity.
     */
    @POST("/play/hb/sysMsgs")
    Observable<BaseModel<List<SystemMessageEntity>>> getSystemMsg(@Body RequestBody body);

    @POST("/play/hb/mFamiliyMsg")
    Observable<BaseModel<FamilyMessageEntity>> getFamiliyMsg(@Body RequestBody body);

    @POST("/play/piggybank/config")
    Observable<BaseModel<PiggyBankConfigEntity>> getPiggyBankConfig(@Body RequestBody body);

    @POST("/play/piggybank/win")
    Observable<BaseModel<PiggyBankWinEntity>> getPiggyBankWin(@Body RequestBody body);

    @POST("/play/withdrawal/config")
    Observable<BaseModel<WithDraw>> withDrawList(@Body RequestBody body);

    @POST("/play/withdrawal/withdrawal")
    Observable<BaseModel<WithDrawSubmmit>> withDraw(@Body RequestBody body);

    @POST("/play/withdrawal/withdrawalhis")
    Observable<BaseModel<List<WithDrawHistory>>> withDrawHistory(@Body RequestBody body);

}
