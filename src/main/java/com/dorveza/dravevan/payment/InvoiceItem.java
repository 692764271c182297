/*
 * Pairs one row's payload with the view type that InvoiceAdapter uses to pick the row's layout and
 * to cast the payload.
 */
package com.dorveza.dravevan.payment;

public class InvoiceItem<T> {

    private T data;
    private int type;

    public InvoiceItem(T data, int type) {
        setData(data);
        setType(type);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
