/*
 * Holds the school shop's service packages: data is a list of ShopBean, each with a price, images
 * and a list of SubBean items. ShopBean and SubBean are Parcelable so a package can be passed
 * between components; ShopBean writes its sub list through SubBean's own writeToParcel and reads
 * it back through SubBean.CREATOR. The only constructors of both nested types take a Parcel.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：学校商城的服务套餐
 */
public class ShopData extends BaseBean {

    private List<ShopBean> data;

    public List<ShopBean> getData() {
        return data;
    }

    public static class ShopBean implements Parcelable {
        private int id;
        private String name;
        private String content;
        /**
         * The price is an int here, while PayOrderBean keeps price as a String, so copying one
         * into the other needs a conversion.
         */
        private int price;
        private String unitname;
        private String thumb;
        private String cover;
        private String image1;
        private String image2;
        private String image3;
        private List<SubBean> sub;

        /**
         * Reads in the exact order writeToParcel writes: id, name, content, price, unitname,
         * thumb, cover, the three images, then sub; any mismatch misassigns every field after it.
         */
        protected ShopBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            content = in.readString();
            price = in.readInt();
            unitname = in.readString();
            thumb = in.readString();
            cover = in.readString();
            image1 = in.readString();
            image2 = in.readString();
            image3 = in.readString();
            // createTypedArrayList returns null when a null list was written, so sub can be null
            // after unparceling as well as after parsing.
            sub = in.createTypedArrayList(SubBean.CREATOR);
        }

        public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
            @Override
            public ShopBean createFromParcel(Parcel in) {
                return new ShopBean(in);
            }

            @Override
            public ShopBean[] newArray(int size) {
                return new ShopBean[size];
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

        public int getPrice() {
            return price;
        }

        public String getUnitname() {
            return unitname;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCover() {
            return cover;
        }

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        @Override
        public int describeContents() {
            // Zero, because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeString(content);
            parcel.writeInt(price);
            parcel.writeString(unitname);
            parcel.writeString(thumb);
            parcel.writeString(cover);
            parcel.writeString(image1);
            parcel.writeString(image2);
            parcel.writeString(image3);
            // Writes a count and then each SubBean through its own writeToParcel, matching
            // createTypedArrayList(SubBean.CREATOR) in the Parcel constructor.
            parcel.writeTypedList(sub);
        }

        /**
         * A sub-item of a package with a name and a thumb; the two strings are parceled name
         * first, then thumb, in both directions.
         */
        public static class SubBean implements Parcelable {
            private String name;
            private String thumb;

            protected SubBean(Parcel in) {
                name = in.readString();
                thumb = in.readString();
            }

            public static final Creator<SubBean> CREATOR = new Creator<SubBean>() {
                @Override
                public SubBean createFromParcel(Parcel in) {
                    return new SubBean(in);
                }

                @Override
                public SubBean[] newArray(int size) {
                    return new SubBean[size];
                }
            };

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(name);
                parcel.writeString(thumb);
            }
        }
    }
}
