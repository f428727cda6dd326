/*
 * Carries one receiving user's name, icon, coin and time as strings across Android parcels.
 */
package com.example.basemode.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiveRedPackageUserEntity implements Parcelable{
    private String nickName;
    private String userIcon;
    /**
     * The coin is a string here, unlike the int counters in other entities, so callers parse it if
     * they need a number.
     */
    private String coin;
    private String time;

    /**
     * Reads the four strings in the order nickName, userIcon, coin, time, matching writeToParcel.
     */
    protected ReceiveRedPackageUserEntity(Parcel in) {
        nickName = in.readString();
        userIcon = in.readString();
        coin = in.readString();
        time = in.readString();
    }

    /**
     * ReceiveRedPackageEntity uses this CREATOR to rebuild its user list.
     */
    public static final Creator<ReceiveRedPackageUserEntity> CREATOR = new Creator<ReceiveRedPackageUserEntity>() {
        @Override
        public ReceiveRedPackageUserEntity createFromParcel(Parcel in) {
            return new ReceiveRedPackageUserEntity(in);
        }

        @Override
        public ReceiveRedPackageUserEntity[] newArray(int size) {
            return new ReceiveRedPackageUserEntity[size];
        }
    };

    public String getTime() {
        return time;
    }

    public String getCoin() {
        return coin;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must keep the same order as the parcel constructor. Reordering swaps values without any
        // error.
        parcel.writeString(nickName);
        parcel.writeString(userIcon);
        parcel.writeString(coin);
        parcel.writeString(time);
    }
}
