// Stand-in for the IGAWorks commerce SDK's IgawCommerce: the currency and payment-method constants.
package com.igaworks.commerce;

public class IgawCommerce {
    /**
     * One value; the SDK has many currencies.
     */
    public enum Currency { KR_KRW }

    public enum IgawPaymentMethod { MobilePayment }
}
