/*
 * A plain record of one game order: its serial, its price in cents, and its status with a
 * description, exposed through getters and setters only.
 */
package com.baidu.platformsdk;

/** The state of a game order as the platform reports it. */
public class OrderStatus {

    public enum Status {
        Unknown, Submit, Success, Fail
    }

    private String cpOrderSerial;
    /**
     * Reads 0 until set; status starts at Unknown, so getStatus gives null only after
     * setStatus(null).
     */
    private long orderPriceCent;
    private String statusDesc;
    private Status status = Status.Unknown;

    public String getCpOrderSerial() {
        return cpOrderSerial;
    }

    public void setCpOrderSerial(String cpOrderSerial) {
        this.cpOrderSerial = cpOrderSerial;
    }

    public long getOrderPriceCent() {
        return orderPriceCent;
    }

    public void setOrderPriceCent(long orderPriceCent) {
        this.orderPriceCent = orderPriceCent;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
