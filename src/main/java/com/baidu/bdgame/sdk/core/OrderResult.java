/*
 * Holds one order's serial numbers, price, numeric status and status text, and converts them into
 * the SDK's OrderStatus object. The four int constants are the values toOrderStatus recognises,
 * and status starts as STATUS_UNKNOWN until setStatus changes it.
 */
package com.baidu.bdgame.sdk.core;

import com.baidu.platformsdk.OrderStatus;

public class OrderResult {
    // 订单状态：未知
    public static final int STATUS_UNKNOWN = -1;
    // 订单状态：正在提交
    public static final int STATUS_SUBMIT = 0;
    // 订单状态：交易成功
    public static final int STATUS_SUCCESS = 1;
    // 订单状态：交易失败
    public static final int STATUS_FAIL = 2;

    private String cashOrderSerial;
    private String cooperatorOrderSerial;
    private long orderPriceCent;
    /**
     * Starts at STATUS_UNKNOWN (-1), so an order whose status was never set converts to Unknown.
     */
    private int status = STATUS_UNKNOWN;
    private String statusMsg;

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public long getOrderPriceCent() {
        return orderPriceCent;
    }

    public void setOrderPriceCent(long orderPriceCent) {
        this.orderPriceCent = orderPriceCent;
    }

    public int getStatus() {
        return status;
    }

    public OrderStatus toOrderStatus() {
        // cashOrderSerial is not copied into the OrderStatus; only the cooperator serial, price,
        // text and status are.
        OrderStatus sdkStatus = new OrderStatus();
        sdkStatus.setCpOrderSerial(cooperatorOrderSerial);
        sdkStatus.setOrderPriceCent(orderPriceCent);
        sdkStatus.setStatusDesc(statusMsg);
        // Each of the three non-unknown constants maps to its matching enum value. Any other int,
        // such as 5 or the default -1, leaves Unknown.
        OrderStatus.Status status = OrderStatus.Status.Unknown;
        if (this.status == STATUS_SUBMIT) {
            status = OrderStatus.Status.Submit;
        } else if (this.status == STATUS_SUCCESS) {
            status = OrderStatus.Status.Success;
        } else if (this.status == STATUS_FAIL) {
            status = OrderStatus.Status.Fail;
        }
        sdkStatus.setStatus(status);
        return sdkStatus;
    }

    /**
     * No range check is made here: out-of-range values are stored as given and only collapse to
     * Unknown in toOrderStatus.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
