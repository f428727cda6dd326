/*
 * Carries a list of receiving users plus the remaining coin, points and money, and the caller's
 * coin and an earning rate, across Android parcels.
 */
package com.example.basemode.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public  class ReceiveRedPackageEntity implements Parcelable{
    /**
     * Filled through ReceiveRedPackageUserEntity.CREATOR. The list can be null if the parcel held
     * a null list.
     */
    private List<ReceiveRedPackageUserEntity> userList;
    private int remainCoin;
    private int remainPoints;
    private String remainMoney;
    private String mycoin;
    private String earnRate;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: userList, mycoin, earnRate,
     * remainCoin, remainMoney, remainPoints. This order differs from the declaration order, and a
     * mismatch shifts every later value.
     */
    protected ReceiveRedPackageEntity(Parcel in) {
        userList = in.createTypedArrayList(ReceiveRedPackageUserEntity.CREATOR);
        mycoin = in.readString();
        earnRate = in.readString();
        remainCoin = in.readInt();
        remainMoney = in.readString();
        remainPoints = in.readInt();
    }

    /**
     * The Parcelable contract requires this static CREATOR, and it is the only public way to build
     * an instance.
     */
    public static final Creator<ReceiveRedPackageEntity> CREATOR = new Creator<ReceiveRedPackageEntity>() {
        @Override
        public ReceiveRedPackageEntity createFromParcel(Parcel in) {
            return new ReceiveRedPackageEntity(in);
        }

        @Override
        public ReceiveRedPackageEntity[] newArray(int size) {
            return new ReceiveRedPackageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Changing this order requires the same change in the constructor above.
        parcel.writeTypedList(userList);
        parcel.writeString(mycoin);
        parcel.writeString(earnRate);
        parcel.writeInt(remainCoin);
        parcel.writeString(remainMoney);
        parcel.writeInt(remainPoints);
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public List<ReceiveRedPackageUserEntity> getUserList() {
        return userList;
    }

    public String getRemainMoney() {
        return remainMoney;
    }

    public int getRemainCoin() {
        return remainCoin;
    }

    public int getRemainPoints() {
        return remainPoints;
    }

    public String getMycoin() {
        return mycoin;
    }

    public String getEarnRate() {
        return earnRate;
    }
}
