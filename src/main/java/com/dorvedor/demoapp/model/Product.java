/*
 * Holds one product's list and detail data as a plain bean: each field has one getter and one
 * setter, and none is computed from another, so a reader gets back exactly what was set. The two
 * int fields carry resource ids and price is the only number; every other field is display text.
 * An unset int or float reads as 0.
 */
package com.dorvedor.demoapp.model;

import java.io.Serializable;

/**
 * 商品。HomeFragment builds it, GoodsAdapter shows it and GoodsDetailsActivity reads it back from
 * the "goods" extra, so it is Serializable. A String field left unset stays null.
 */
public class Product implements Serializable {

    /**
     * Fixed at 1 so the serialized form keeps one class identity through compatible changes such
     * as an added field; raise it only when an older stream could no longer be read correctly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 列表图片 (mipmap resource id)
     */
    private int icon;
    private String description;
    /**
     * A float, so a price like 19.9 is held as the nearest binary value; format it to a fixed
     * number of decimals before showing it, and avoid exact arithmetic on it.
     */
    private float price;
    /**
     * 列表标签
     */
    private String tag;
    /**
     * 详情图片 (mipmap resource id)
     */
    private int pic;
    private String detailsTag1;
    private String detailsTag2;
    private String couponTag;
    private String comment;
    /**
     * Kept as text, not a number, so a count is shown exactly as supplied and is never parsed or
     * summed here.
     */
    private String commentNumber;
    private String chooseContent;
    private String chooseDate;
    private String serviceContent;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getDetailsTag1() {
        return detailsTag1;
    }

    public void setDetailsTag1(String detailsTag1) {
        this.detailsTag1 = detailsTag1;
    }

    public String getDetailsTag2() {
        return detailsTag2;
    }

    public void setDetailsTag2(String detailsTag2) {
        this.detailsTag2 = detailsTag2;
    }

    public String getCouponTag() {
        return couponTag;
    }

    public void setCouponTag(String couponTag) {
        this.couponTag = couponTag;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getChooseContent() {
        return chooseContent;
    }

    public void setChooseContent(String chooseContent) {
        this.chooseContent = chooseContent;
    }

    public String getChooseDate() {
        return chooseDate;
    }

    public void setChooseDate(String chooseDate) {
        this.chooseDate = chooseDate;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }
}
