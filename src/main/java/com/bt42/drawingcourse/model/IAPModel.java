package com.bt42.drawingcourse.model;

/**
 * One in-app purchase item. statusBtn 2 marks it as purchased.
 */
public class IAPModel {
    private final long id;
    private final String productId;
    private int statusBtn;
    private String price;

    /**
     * title and iconResId are accepted for the callers but not kept: nothing reads them back.
     */
    public IAPModel(long id, String title, String productId, int iconResId) {
        this.id = id;
        this.productId = productId;
    }

    public long getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatusBtn() {
        return statusBtn;
    }

    public void setStatusBtn(int statusBtn) {
        this.statusBtn = statusBtn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
