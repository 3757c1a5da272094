/*
 * Carries a login result: registration time, token, session id, the User, a UserBase list and four
 * int flags. It repeats several field names of LoginResponse but shares no base type with it, so a
 * change to one class is not seen in the other. Every accessor reads or replaces a field directly
 * with no checks.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;

import java.util.ArrayList;

public class QQLoginResponse {
    private String            regTime;
    private String            token;
    private User              user;
    private ArrayList<UserBase> listUser;
    private String            sessionId;
    /**
     * Plain int with no range check; 0 until set.
     */
    private int               isInitReg;
    /**
     * The explicit 0 matches the int default, so an unset switch and a switch set to 0 look the
     * same.
     */
    private int isQaSwitch=0;	  // 解答开关
    private int isShowService;                                  // 是否开通线下服务（可免费1对1）
    private int isShowUploadImg;                                // 是否强制上传头像（控制跳转方式）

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
     * Returns the stored ArrayList itself, not a copy.
     */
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

    public int getIsInitReg() {
        return isInitReg;
    }

    public void setIsInitReg(int isInitReg) {
        this.isInitReg = isInitReg;
    }

    public int getIsQaSwitch() {
		return isQaSwitch;
	}

	public void setIsQaSwitch(int isQaSwitch) {
		this.isQaSwitch = isQaSwitch;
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
}
