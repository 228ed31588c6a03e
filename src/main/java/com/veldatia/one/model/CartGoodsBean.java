/*
 * Cart line item that can move between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order, so
 * the two must always change together. Booleans travel as single bytes. CREATOR is the entry point
 * Android uses to rebuild instances and arrays. goodsIsGift classifies the item by its type
 * string, while isGift only returns the separate gift flag.
 */
package com.veldatia.one.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CartGoodsBean implements Parcelable {
    public int    id;
    public int    goods_id;
    public int    quantity;
    public boolean checked;
    public boolean deleted;
    public boolean gift;
    public String  base_price;
    public String  title;
    public String  thumb_p;
    public String  saleable_text;
    /**
     * Defaults to true for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it.
     */
    public boolean saleable = true;
    public String  type;
    public String  vip_price;
    public boolean open_vip_price;
    public boolean is_no_reason_refund;
    // 预估到手价
    public String  final_base_price;
    public String  market_price;
    // 不在配送范围时的提示
    public String  out_of_area;
    public String  no_full_promotion_text;

    /**
     * True only when type is exactly one of three strings; TextUtils.equals returns false for a
     * null type, so a missing type is not a gift.
     */
    public boolean goodsIsGift() {
        return TextUtils.equals("gift", type) || TextUtils.equals("present", type)
              || TextUtils.equals("member_gift", type);
    }

    public boolean isGift() {
        return gift;
    }

    public CartGoodsBean() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; type is read after
     * final_base_price, so the order follows the writer, not the field declarations.
     */
    protected CartGoodsBean(Parcel in) {
        this.id = in.readInt();
        this.goods_id = in.readInt();
        this.quantity = in.readInt();
        // Booleans come back as bytes, where any non-zero value means true.
        this.checked = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.gift = in.readByte() != 0;
        this.base_price = in.readString();
        this.title = in.readString();
        this.thumb_p = in.readString();
        this.saleable_text = in.readString();
        this.saleable = in.readByte() != 0;
        this.vip_price = in.readString();
        this.open_vip_price = in.readByte() != 0;
        this.final_base_price = in.readString();
        this.type = in.readString();
        this.is_no_reason_refund = in.readByte() != 0;
        this.market_price = in.readString();
        this.out_of_area = in.readString();
        this.no_full_promotion_text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.goods_id);
        dest.writeInt(this.quantity);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeByte((byte) (this.deleted ? 1 : 0));
        dest.writeByte((byte) (this.gift ? 1 : 0));
        dest.writeString(this.base_price);
        dest.writeString(this.title);
        dest.writeString(this.thumb_p);
        dest.writeString(this.saleable_text);
        dest.writeByte((byte) (this.saleable ? 1 : 0));
        dest.writeString(this.vip_price);
        dest.writeByte((byte) (this.open_vip_price ? 1 : 0));
        dest.writeString(this.final_base_price);
        dest.writeString(this.type);
        dest.writeByte((byte) (this.is_no_reason_refund ? 1 : 0));
        dest.writeString(this.market_price);
        dest.writeString(this.out_of_area);
        dest.writeString(this.no_full_promotion_text);
    }

    public static final Creator<CartGoodsBean> CREATOR = new Creator<CartGoodsBean>() {
        @Override
        public CartGoodsBean createFromParcel(Parcel source) {
            return new CartGoodsBean(source);
        }

        @Override
        public CartGoodsBean[] newArray(int size) {
            return new CartGoodsBean[size];
        }
    };
}
