/*
 * Generic response envelope pairing a numeric code and description with a payload of type T.
 */
package com.mellerex.smartsite.models;

public class BaseRes<T> {
    //{"code":200,"desc":"成功","data":null}
    public int code;
    public String desc;
    public T data;
}
