/*
 * Gathers data for a user info screen: the User, a single Advert, the infoAdv slot, two Advert
 * lists and a rotation interval, plus a title and URL pair. Every field has a plain getter and
 * setter with no checks. The slots are independent, so filling one list never touches another.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.User;

import java.util.List;

public class MyInfoResponse {
    private User      user;
    private Advert    advert;
    private List<Advert> listAdv;                    // 广告位
    private Advert    infoAdv;                       // 广告
    /**
     * Stays 0 if never set; no lower bound is enforced.
     */
    private int       interval;                      // 广告轮播间隔时间
    private List<Advert> spAdList;                   // 新广告位



    /**
     * Title and URL are set separately; nothing here keeps them consistent.
     */
    private String chuangYiReadTitle;
    private String chuangYiReadUrl;



    public Advert getInfoAdv() {
        return infoAdv;
    }

    public void setInfoAdv(Advert infoAdv) {
        this.infoAdv = infoAdv;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Returns the stored list itself, so callers share it.
     */
    public List<Advert> getListAdv() {
        return listAdv;
    }

    public void setListAdv(List<Advert> listAdv) {
        this.listAdv = listAdv;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Advert getAdvert() {
        return advert;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    public List<Advert> getSpAdList() {
        return spAdList;
    }

    public void setSpAdList(List<Advert> spAdList) {
        this.spAdList = spAdList;
    }

    public String getChuangYiReadTitle() {
        return chuangYiReadTitle;
    }

    public void setChuangYiReadTitle(String chuangYiReadTitle) {
        this.chuangYiReadTitle = chuangYiReadTitle;
    }

    public String getChuangYiReadUrl() {
        return chuangYiReadUrl;
    }

    public void setChuangYiReadUrl(String chuangYiReadUrl) {
        this.chuangYiReadUrl = chuangYiReadUrl;
    }
}
