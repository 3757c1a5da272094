/*
 * Carries what registration returns: token, session id, the User, UserBase lists, ad settings,
 * label data and many int switches. Fields and accessors are interleaved rather than grouped. Each
 * accessor reads or replaces one field with no checks or derived values. Its labelList,
 * regSucTitle and listRegPkLabel are the three values RegisterPkResponse.setResponse copies into
 * its cache. Unset ints read as 0; isNewVideoPay and isQaSwitch set 0 explicitly, which equals the
 * default.
 */
package com.app.model.response;

import com.app.model.LabelImage;
import com.app.model.RegPkLabel;
import com.app.model.RegRedPacketInfo;
import com.app.model.User;
import com.app.model.UserBase;
import com.sp.model.ThirdAdConfig;

import java.util.ArrayList;
import java.util.List;

public class RegisterResponse {
    /**
     * Kept as text; no parsing or format check here.
     */
    private String               regTime;
    private String               token;
    private User                 user;
    private String               manufacturer;
    /**
     * ArrayList-typed like listRegUser; the two lists are separate fields and are set
     * independently.
     */
    private ArrayList<UserBase>  listUser;
    private String               sessionId;
    /**
     * Stored by reference and null until set.
     */
    private ArrayList<String>    recallTags;
    private String               introduceTemplate;           // 注册输入简介时的引导语
    private int                  isInterceptSteps2;           // 注册流程调整（非让标签和昵称在注册4中显示）

    private int                  isShowOneYuanDialog;         // 是否显示1元领取约会券对话框
    private ArrayList<String>    listName;                    // 随机昵称
    private int                  isShowTweetMsg;              // 消息页是否显示动态tab
    private String               recommendUrl;                // 同城机器推荐地址
    private int                  friendMsgUnreadNum;          // 约会消息未读
    /**
     * Unlike the other show flags this is a String, so readers must compare text, and it is null
     * when unset.
     */
    private String               isShowLBS;                   // 约会机器是否展现距离
    private int                  isShowVideoDating;           // 是否展现视频约会
    /**
     * Held by reference; its contents are not read here.
     */
    private RegRedPacketInfo regRedPacket;                // 注册福利红包
    private int                  isNewVideoPay = 0;           // 视频支付页面改版本开关(0 代表老版 1代表新版)(默认老版本，向后兼容)
    private int                  isRecommendGuide;            // 今日推荐新手引导, 0：关闭, 1：开启

    /**
     * Held as a String and never parsed here.
     */
    private String adShowIndex;
    private ThirdAdConfig thirdAdConfig;

    /**
     * Int flag; any value is stored as given.
     */
    private int isShowSayHelloButlerDialog;             //是否显示拒绝打招呼弹窗引导

    public int getIsRecommendGuide() {
        return isRecommendGuide;
    }

    /**
     * No range check, so values other than 0 and 1 are kept as given.
     */
    public void setIsRecommendGuide(int isRecommendGuide) {
        this.isRecommendGuide = isRecommendGuide;
    }

    /**
     * 算法注册特征标签
     */
    private List<RegPkLabel> listRegPkLabel;
    /**
     * Read by RegisterPkResponse.setResponse when caching.
     */
    public List<RegPkLabel> getListRegPkLabel() {
        return listRegPkLabel;
    }

    public void setListRegPkLabel(List<RegPkLabel> listRegPkLabel) {
        this.listRegPkLabel = listRegPkLabel;
    }

    
    private List<String> searchLabelList;                           // 搜索标签

    /**
     * Returns the stored list itself. The field is declared as List, so the setter accepts any
     * implementation.
     */
    public List<String> getSearchLabelList() {
        return searchLabelList;
    }

    public void setSearchLabelList(List<String> searchLabelList) {
        this.searchLabelList = searchLabelList;
    }
    /**
     * Passed by reference into the cache built by RegisterPkResponse.setResponse, so later edits
     * to this list also show in that cache object.
     */
    private List<LabelImage> labelList;

    /**
     * Also copied into the cache by RegisterPkResponse.setResponse; isEmpty there ignores it.
     */
    private String regSucTitle;

    public List<LabelImage> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelImage> labelList) {
        this.labelList = labelList;
    }

    public String getRegSucTitle() {
        return regSucTitle;
    }

    public void setRegSucTitle(String regSucTitle) {
        this.regSucTitle = regSucTitle;
    }

    /**
     * Int flag, 0 until set.
     */
    private int isUploadPhotoUserInfoFlag;

    public int getIsUploadPhotoUserInfoFlag() {
        return isUploadPhotoUserInfoFlag;
    }

    public void setIsUploadPhotoUserInfoFlag(int isUploadPhotoUserInfoFlag) {
        this.isUploadPhotoUserInfoFlag = isUploadPhotoUserInfoFlag;
    }

    /**
     * A second UserBase list, independent of listUser.
     */
    private ArrayList<UserBase> listRegUser;

    public ArrayList<UserBase> getListRegUser() {
        return listRegUser;
    }

    public void setListRegUser(ArrayList<UserBase> listRegUser) {
        this.listRegUser = listRegUser;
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

    private int isAppDirectFlag;                                // 是否直接跳回h5

    /**
     * Int flag read as stored; 0 when never set.
     */
    public int getIsAppDirectFlag() {
        return isAppDirectFlag;
    }

    public void setIsAppDirectFlag(int isAppDirectFlag) {
        this.isAppDirectFlag = isAppDirectFlag;
    }

    /**
     * A boolean, unlike the int flags; defaults to false. Its accessors are isShowSendDialog and
     * setShowSendDialog, so under bean naming the property is showSendDialog. The int fields keep
     * the is prefix in their property names.
     */
    private boolean isShowSendDialog;

    public boolean isShowSendDialog() {
        return isShowSendDialog;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setShowSendDialog(boolean showSendDialog) {
        isShowSendDialog = showSendDialog;
    }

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

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Declared down among the accessors; the explicit 0 equals the default.
     */
    private int                  isQaSwitch = 0;                            // 解答开关

    public int getIsQaSwitch() {
        return isQaSwitch;
    }

    /**
     * Accepts any int; 0 stays only until this is called.
     */
    public void setIsQaSwitch(int isQaSwitch) {
        this.isQaSwitch = isQaSwitch;
    }

    public ArrayList<UserBase> getListUser() {
        return listUser;
    }

    public void setListUser(ArrayList<UserBase> listUser) {
        this.listUser = listUser;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ArrayList<String> getRecallTags() {
        return recallTags;
    }

    public void setRecallTags(ArrayList<String> recallTags) {
        this.recallTags = recallTags;
    }

    public String getIntroduceTemplate() {
        return introduceTemplate;
    }

    public void setIntroduceTemplate(String introduceTemplate) {
        this.introduceTemplate = introduceTemplate;
    }

    public int getIsInterceptSteps2() {
        return isInterceptSteps2;
    }

    public void setIsInterceptSteps2(int isInterceptSteps2) {
        this.isInterceptSteps2 = isInterceptSteps2;
    }

    public int getIsShowOneYuanDialog() {
        return isShowOneYuanDialog;
    }

    public void setIsShowOneYuanDialog(int isShowOneYuanDialog) {
        this.isShowOneYuanDialog = isShowOneYuanDialog;
    }

    public ArrayList<String> getListName() {
        return listName;
    }

    /**
     * Replaces the whole name list; entries are not merged with the previous list.
     */
    public void setListName(ArrayList<String> listName) {
        this.listName = listName;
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

    public int getFriendMsgUnreadNum() {
        return friendMsgUnreadNum;
    }

    public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
        this.friendMsgUnreadNum = friendMsgUnreadNum;
    }

    public String getIsShowLBS() {
        return isShowLBS;
    }

    /**
     * Any string, including null, is stored as given.
     */
    public void setIsShowLBS(String isShowLBS) {
        this.isShowLBS = isShowLBS;
    }

    public int getIsShowVideoDating() {
        return isShowVideoDating;
    }

    public void setIsShowVideoDating(int isShowVideoDating) {
        this.isShowVideoDating = isShowVideoDating;
    }

    public RegRedPacketInfo getRegRedPacket() {
        return regRedPacket;
    }

    /**
     * Stores the given object itself; no copy is made.
     */
    public void setRegRedPacket(RegRedPacketInfo regRedPacket) {
        this.regRedPacket = regRedPacket;
    }

    public int getIsNewVideoPay() {
        return isNewVideoPay;
    }

    /**
     * Overrides the 0 default; any int is accepted.
     */
    public void setIsNewVideoPay(int isNewVideoPay) {
        this.isNewVideoPay = isNewVideoPay;
    }
}
