// Stand-in for the IGAWorks commerce SDK's IgawCommerceProductModel: the product of a purchase, as given.
package com.igaworks.commerce;

public class IgawCommerceProductModel {
    public String productId, productName, extra;
    public Double price, discount;
    public Integer quantity;
    public IgawCommerce.Currency currency;
    public Object category;

    public static IgawCommerceProductModel create(String productId, String productName, Double price, Double discount,
            Integer quantity, IgawCommerce.Currency currency, Object category, String extra) {
        IgawCommerceProductModel m = new IgawCommerceProductModel();
        m.productId = productId;
        m.productName = productName;
        m.price = price;
        m.discount = discount;
        m.quantity = quantity;
        m.currency = currency;
        m.category = category;
        m.extra = extra;
        return m;
    }

    @Override
    public String toString() {
        return productId + " " + productName + " " + price + " " + discount + " " + quantity + " " + currency;
    }
}
