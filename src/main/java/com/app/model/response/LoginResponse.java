/*
 * Carries what a login returns: the session token and id, the signed-in User, a list of UserBase
 * entries, ad settings, and a set of int switches and unread counters. Each field has one getter
 * that returns it and one setter that replaces it. No accessor validates, copies or derives a
 * value, so no field depends on another and setters can run in any order. Unset ints read as 0 and
 * unset references as null. isNewVideoPay is the only field given an explicit initializer, also 0.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;
import com.sp.model.ThirdAdConfig;

import java.util.ArrayList;
import java.util.List;

public class LoginResponse {
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String              regTime;
    private String              token;
    private User                user;
    private String              manufacturer;
    /**
     * Typed as ArrayList, so the setter accepts only that class. The getter returns the stored
     * list itself, so changes made through it show up in this object.
     */
    private ArrayList<UserBase> listUser;
    private String              sessionId;
    /**
     * Flags are int rather than boolean, so any value passes through unchanged and readers decide
     * how to treat values other than 0 and 1.
     */
    private int                 isShowService;                      // 是否开通线下服务（可免费1对1）
    private int                 isShowUploadImg;                    // 是否强制上传头像（控制跳转方式）
    /**
     * Stored by reference like the other lists, and null until set.
     */
    private ArrayList<String>   recallTags;
    private ArrayList<String>   leaveTemplates;                     // 离开时弹出标签
    private String              checkInTemplate;                    // 点击打招呼时弹出标签
    /**
     * Ad configuration object held by reference; nothing here reads its contents.
     */
    private ThirdAdConfig thirdAdConfig;

    private int                 isShowPraiseDialog;                 // 是否显示点赞分享对话框
    private int                 isShowOneYuanDialog;                // 是否显示1元领取约会券对话框
    private int                 isShowTweetMsg;                     // 是否显示动态标志
    private String              recommendUrl;                       // 同城机器推荐地址
    /**
     * Counts are stored as given; no check keeps them non-negative.
     */
    private int                 tweetMsgUnreadNum;                  // 动态消息未读数
    private int                 friendMsgUnreadNum;                 // 约会消息未读数
    private int                 isShowVideoDating;                  // 是否展现视频约会
    private int                 isNewVideoPay = 0;                  // 视频支付页面改版本开关(0 代表老版 1代表新版)(默认老版本，向后兼容)

    private int isNoPayPasswordUser;                                // 是否是用微信无密支付一元购的用户
    /**
     * Declared as List rather than ArrayList, so any List implementation can be set.
     */
    private List<String> searchLabelList;                           // 搜索标签

    private int                 isShowSayHelloButlerDialog;         //是否显示拒绝打招呼弹窗引导

    public List<String> getSearchLabelList() {
        return searchLabelList;
    }

    public void setSearchLabelList(List<String> searchLabelList) {
        this.searchLabelList = searchLabelList;
    }

    /**
     * An int flag like the isShow fields; 0 when never set.
     */
    public int getIsNoPayPasswordUser() {
        return isNoPayPasswordUser;
    }

    public void setIsNoPayPasswordUser(int isNoPayPasswordUser) {
        this.isNoPayPasswordUser = isNoPayPasswordUser;
    }

    public int getIsShowSayHelloButlerDialog() {
        return isShowSayHelloButlerDialog;
    }

    public void setIsShowSayHelloButlerDialog(int isShowSayHelloButlerDialog) {
        this.isShowSayHelloButlerDialog = isShowSayHelloButlerDialog;
    }

    public ThirdAdConfig getThirdAdConfig() {
        return thirdAdConfig;
    }

    public void setThirdAdConfig(ThirdAdConfig thirdAdConfig) {
        this.thirdAdConfig = thirdAdConfig;
    }

    /**
     * Declared among the accessors rather than with the other fields; held as a String and never
     * parsed here.
     */
    private String adShowIndex;

    public String getAdShowIndex() {
        return adShowIndex;
    }

    public void setAdShowIndex(String adShowIndex) {
        this.adShowIndex = adShowIndex;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    /**
     * Replaces the whole User reference; fields of the old User are not merged.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<UserBase> getListUser() {
        return listUser;
    }

    /**
     * Replaces the list reference; the previous list object is not cleared or changed.
     */
    public void setListUser(ArrayList<UserBase> listUser) {
        this.listUser = listUser;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIsShowService() {
        return isShowService;
    }

    public void setIsShowService(int isShowService) {
        this.isShowService = isShowService;
    }

    public int getIsShowUploadImg() {
        return isShowUploadImg;
    }

    public void setIsShowUploadImg(int isShowUploadImg) {
        this.isShowUploadImg = isShowUploadImg;
    }

    public ArrayList<String> getRecallTags() {
        return recallTags;
    }

    public void setRecallTags(ArrayList<String> recallTags) {
        this.recallTags = recallTags;
    }

    public ArrayList<String> getLeaveTemplates() {
        return leaveTemplates;
    }

    public void setLeaveTemplates(ArrayList<String> leaveTemplates) {
        this.leaveTemplates = leaveTemplates;
    }

    public String getCheckInTemplate() {
        return checkInTemplate;
    }

    public void setCheckInTemplate(String checkInTemplate) {
        this.checkInTemplate = checkInTemplate;
    }

    public int getIsShowPraiseDialog() {
        return isShowPraiseDialog;
    }

    public void setIsShowPraiseDialog(int isShowPraiseDialog) {
        this.isShowPraiseDialog = isShowPraiseDialog;
    }

    public int getIsShowOneYuanDialog() {
        return isShowOneYuanDialog;
    }

    public void setIsShowOneYuanDialog(int isShowOneYuanDialog) {
        this.isShowOneYuanDialog = isShowOneYuanDialog;
    }

    public int getIsShowTweetMsg() {
        return isShowTweetMsg;
    }

    public void setIsShowTweetMsg(int isShowTweetMsg) {
        this.isShowTweetMsg = isShowTweetMsg;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public int getTweetMsgUnreadNum() {
        return tweetMsgUnreadNum;
    }

    /**
     * Overwrites the earlier count rather than adding to it.
     */
    public void setTweetMsgUnreadNum(int tweetMsgUnreadNum) {
        this.tweetMsgUnreadNum = tweetMsgUnreadNum;
    }

    public int getFriendMsgUnreadNum() {
        return friendMsgUnreadNum;
    }

    public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
        this.friendMsgUnreadNum = friendMsgUnreadNum;
    }

    public int getIsShowVideoDating() {
        return isShowVideoDating;
    }

    public void setIsShowVideoDating(int isShowVideoDating) {
        this.isShowVideoDating = isShowVideoDating;
    }

    public int getIsNewVideoPay() {
        return isNewVideoPay;
    }

    /**
     * Accepts any int; the default of 0 stays only until this is called.
     */
    public void setIsNewVideoPay(int isNewVideoPay) {
        this.isNewVideoPay = isNewVideoPay;
    }
}
