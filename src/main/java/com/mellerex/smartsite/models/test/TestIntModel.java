/*
 * Test model for a JSON object whose values are read as int, double and long, as in the sample
 * below. toString puts every field on one comma-separated line.
 */
package com.mellerex.smartsite.models.test;

public class TestIntModel {
    //"{"code":229,"desc":"sdgfff","test_int":895646,"test_int2":56456767,"test_str":"dfgg",
    // "test_double":1546.5612,"test_long":3548997,"end_desc":"end"}";

    public int code;
    public String desc;
    public int test_int;
    public int test_int2;
    public String test_str;
    public double test_double;
    public long test_long;
    public String end_desc;

    @Override
    public String toString() {
        // String concatenation prints a null String field as the text null.
        return "code=" + code + ",desc=" + desc + ",test_int=" + test_int + ",test_int2=" + test_int2
                + ",test_str=" + test_str + ",test_double=" + test_double + ",test_long=" + test_long + ",end_desc=" + end_desc;
    }
}
