/*
 * Holds the order list result: an int state with its message, and a list of orders. Each OrderBean
 * carries id, name, content, thumbnail, unit name, fee, pay status, trade number and product id.
 * It is Parcelable, so one order can be handed on in a Parcel.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：订单列表
 */
public class OrderListData extends BaseBean {

    private int state;
    private String state_msg;
    private List<OrderBean> data;

    public int getState() {
        return state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public List<OrderBean> getData() {
        return data;
    }

    public static class OrderBean implements Parcelable {
        private int id;
        private String name;
        private String content;
        private String thumb;
        private String unitname;
        private int fee;
        private int paystatus;
        private String outtradeno;
        private int productid;

        /**
         * Fields are read as int, string, string, string, string, int, int, string, int, in the
         * same order writeToParcel uses; reading an int where a string was written would misread
         * every later field.
         */
        protected OrderBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            content = in.readString();
            thumb = in.readString();
            unitname = in.readString();
            fee = in.readInt();
            paystatus = in.readInt();
            outtradeno = in.readString();
            productid = in.readInt();
        }

        /**
         * Parcel and Intent code rebuild an OrderBean through this field, so it must stay public
         * static final under this name.
         */
        public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel in) {
                return new OrderBean(in);
            }

            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUnitname() {
            return unitname;
        }

        public int getFee() {
            return fee;
        }

        public int getPaystatus() {
            return paystatus;
        }

        public String getOuttradeno() {
            return outtradeno;
        }

        public int getProductid() {
            return productid;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents flags stay zero.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Any new field has to be added here and in the Parcel constructor at the same
            // position.
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeString(content);
            parcel.writeString(thumb);
            parcel.writeString(unitname);
            parcel.writeInt(fee);
            parcel.writeInt(paystatus);
            parcel.writeString(outtradeno);
            parcel.writeInt(productid);
        }
    }
}
