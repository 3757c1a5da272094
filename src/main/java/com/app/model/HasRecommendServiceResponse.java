/*
 * Carries the recommend-service answer, filled by Gson from the server's JSON, and lets it pass
 * between Android components as a Parcelable.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the user has a boosted recommendation left. isUseRecommend is 1 when one is in use;
 * otherwise payUrl or serviceId says how to buy one.
 */
public class HasRecommendServiceResponse implements Parcelable {
    private int    isUseRecommend;
    private String payUrl;
    private String serviceId;

    public int getIsUseRecommend() {
        return isUseRecommend;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order isUseRecommend, payUrl, serviceId; createFromParcel must read in
        // this same order or the values shift.
        dest.writeInt(isUseRecommend);
        dest.writeString(payUrl);
        dest.writeString(serviceId);
    }

    public static final Creator<HasRecommendServiceResponse> CREATOR = new Creator<HasRecommendServiceResponse>() {
        @Override
        public HasRecommendServiceResponse createFromParcel(Parcel source) {
            // Built with the no-argument constructor and filled field by field, because the class
            // has no setters.
            HasRecommendServiceResponse response = new HasRecommendServiceResponse();
            response.isUseRecommend = source.readInt();
            response.payUrl = source.readString();
            response.serviceId = source.readString();
            return response;
        }

        @Override
        public HasRecommendServiceResponse[] newArray(int size) {
            return new HasRecommendServiceResponse[size];
        }
    };
}
