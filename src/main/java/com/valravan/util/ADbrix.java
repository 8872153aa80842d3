/*
 * Reports login, custom actions and purchases to the IGAWorks adbrix SDK. initADBrix reads the
 * user id from AValue, so setUniqueUserID must run first or an empty id is sent.
 */
package com.valravan.util;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class ADbrix {
    public static void initADBrix(Context _context) {
        ATrace.trace("initADBrix");
        IgawCommon.setUserId(_context, AValue.getUniqueUserID() );
        IgawAdbrix.firstTimeExperience("LoginSuccess");
    }

    public static void sendPurchase(String _col_value1) {
        // The event name is the given value with "item_" in front of it.
        IgawAdbrix.buy( "item_" + _col_value1 );
    }

    public static void sendPurchase(Context _context, String _price, String _productID, String _orderID, String _productName) {
        // Reports one unit at the parsed price in won with no discount; a price that is not a
        // number throws NumberFormatException out of this method.
        IgawAdbrix.purchase(
                _context,
                _orderID,
                IgawCommerceProductModel.create(
                        _productID,
                        _productName,
                        Double.parseDouble(_price), // price
                        0.0, // discountAmount
                        1, // productQuantity
                        IgawCommerce.Currency.KR_KRW, // KR_KRW (Won currency)
                        null, // CategoryModel
                        null // String cp custom string
                ),
                IgawCommerce.IgawPaymentMethod.MobilePayment
        );
    }

    public static void sendCustomActivity(String action) {
        /* ADBrix first time experience  */
        IgawAdbrix.firstTimeExperience(action);

        /* ADBrix retention  */
        IgawAdbrix.retention(action);
    }
}
