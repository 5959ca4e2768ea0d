/*
 * Carries the package being paid for to the payment result screen as a Parcelable: the sender
 * fills it with the no-argument constructor and setters, and the receiver rebuilds it through
 * CREATOR, which calls the Parcel constructor.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：正在支付的套餐，供支付结果页显示
 */
public class PayOrderBean implements Parcelable {

    private String name;
    private String content;
    private String price;
    private String imageUrl;
    private int payType;

    public PayOrderBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, four strings and then payType
     * as an int; adding or reordering a field in one method but not the other shifts every later
     * value.
     */
    protected PayOrderBean(Parcel in) {
        name = in.readString();
        content = in.readString();
        price = in.readString();
        imageUrl = in.readString();
        payType = in.readInt();
    }

    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<PayOrderBean> CREATOR = new Creator<PayOrderBean>() {
        @Override
        public PayOrderBean createFromParcel(Parcel in) {
            return new PayOrderBean(in);
        }

        @Override
        public PayOrderBean[] newArray(int size) {
            return new PayOrderBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(content);
        parcel.writeString(price);
        parcel.writeString(imageUrl);
        parcel.writeInt(payType);
    }
}
