/*
 * Caches the label part of a registration result. setResponse copies labelList, regSucTitle and
 * listRegPkLabel from a RegisterResponse into a new instance and passes it to YYApplication's
 * saveRegisterPkResponse. getResponse reads it back through loadRegisterPkResponse. isEmpty judges
 * the cache by its two lists only.
 */
package com.app.model.response;

import com.app.YYApplication;
import com.app.model.LabelImage;
import com.app.model.RegPkLabel;

import java.util.List;

public class RegisterPkResponse {
    private String regSucTitle;
    private List<LabelImage> labelList;
    private List<RegPkLabel> listRegPkLabel;

    public List<RegPkLabel> getListRegPkLabel() {
        return listRegPkLabel;
    }
    /**
     * 缓存是否为空
     */
    public boolean isEmpty(){
        List<LabelImage> labelList = getLabelList();
        List<RegPkLabel> listRegPkLabel = getListRegPkLabel();

        // True only when both lists are null or empty; regSucTitle is ignored. Example: labelList
        // null and listRegPkLabel with one entry gives true && false, so false.
        return (labelList == null || labelList.isEmpty()) && (listRegPkLabel==null ||listRegPkLabel.isEmpty());
    }
    public void setListRegPkLabel(List<RegPkLabel> listRegPkLabel) {
        this.listRegPkLabel = listRegPkLabel;
    }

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
     * 缓存
     */
    public static void setResponse(RegisterResponse response) {
        // A null response saves nothing in this call.
        if (response != null) {
            RegisterPkResponse cache = new RegisterPkResponse();
            // Lists are copied by reference, so the cache shares list objects with the response.
            cache.setLabelList(response.getLabelList());
            cache.setRegSucTitle(response.getRegSucTitle());
            cache.setListRegPkLabel(response.getListRegPkLabel());
            YYApplication.getInstance().saveRegisterPkResponse(cache);
        }
    }
    /**
     * 缓存
     */
    public static RegisterPkResponse getResponse() {
        return YYApplication.getInstance().loadRegisterPkResponse();
    }

}
