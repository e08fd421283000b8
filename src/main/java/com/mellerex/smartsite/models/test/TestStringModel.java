/*
 * Test model with test_str typed String and test_int typed Object; the field other has no key in
 * the sample below.
 */
package com.mellerex.smartsite.models.test;

public class TestStringModel {
    //"{"code":228,"desc":"sdgfff","test_str":"eee","test_int":1546,"end_desc":"end"}";

    public int code;
    public String desc;
    public Object test_int;
    public String test_str;
    public String end_desc;
    public String other;

    @Override
    public String toString() {
        return "code=" + code + ",desc=" + desc + ",test_int=" + test_int + ",test_str=" + test_str + ",end_desc=" + end_desc + ",other=" + other;
    }
}
