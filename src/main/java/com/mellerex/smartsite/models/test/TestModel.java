/*
 * Test model whose test_int and test_str are typed Object, since the sample below swaps a text and
 * a number between them.
 */
package com.mellerex.smartsite.models.test;

public class TestModel {
    //"{"code":228,"desc":"sdgfff","test_int":"eee","test_str":1546,"end_desc":"end"}";

    public int code;
    public String desc;
    public Object test_int;
    public Object test_str;
    public String end_desc;

    @Override
    public String toString() {
        return "code=" + code + ",desc=" + desc + ",test_int=" + test_int + ",test_str=" + test_str + ",end_desc=" + end_desc;
    }
}
