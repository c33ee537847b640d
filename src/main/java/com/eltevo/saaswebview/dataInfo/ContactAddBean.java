/*
 * Wraps one contact's primitive id, fixed when the object is built.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 联系人字段
 */
public class ContactAddBean {
    /**
     * 联系人id
     */
    private long id;

    public ContactAddBean(long id) {
        this.id = id;
    }
}
