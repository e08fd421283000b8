/*
 * Static helpers for the picture and video picker: packing a selectable flag and a loader type
 * into a Fragment's argument Bundle under the two key constants, taking eight characters out of a
 * name, turning a yyyyMMdd string into a month-day label, and showing a short toast.
 */
package com.mellerex.smartsite.selectPicAndVideo.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

public class commentMethod {
    public static final String LOADER_TYPE = "LoaderType";
    public static final String IS_SELECT_ABLE = "isSelectAble";

    /**
     * 设置Fragment所需的参数。
     *
     * @param fragment  所代表的Fragment
     * @param isSelectAble 标记打开的时候，列表项是否需要选中
     */
    public static void setBundle(Fragment fragment, boolean isSelectAble,
                                 int loaderType) {
        // A new Bundle replaces whatever arguments the fragment had, and the receiving side must
        // read them with these same key constants.
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SELECT_ABLE, isSelectAble);
        bundle.putInt(LOADER_TYPE, loaderType);
        fragment.setArguments(bundle);
    }

    public static String cutTimeFromName(String pathName) {
        // Returns characters 1 to 8 and skips the first character, so a pathName shorter than 9
        // characters throws StringIndexOutOfBoundsException.
        return pathName.substring(1, 9);
    }

    // yyyyMMdd -> M月d日
    public static String yyyyMMddToMMdd(String yyyyMMddDateStr) {
        // Month is at index 4 to 5 and day at 6 to 7. A month field of "03" parses to 3, so
        // leading zeros are dropped in the label.
        String monthStr = yyyyMMddDateStr.substring(4, 6);
        int month = 0;
        if(!TextUtils.isEmpty(monthStr)){
            month = Integer.parseInt(monthStr);
        }else
            month = -1;
        String dayStr = yyyyMMddDateStr.substring(6, 8);
        int day = 0;
        if(!TextUtils.isEmpty(dayStr)){
            day = Integer.parseInt(dayStr);
        }else
            day = -1;
        StringBuffer sb = new StringBuffer();
        sb.append(month).append("月").append(day).append("日");
        return sb.toString();
    }

    public static void showToast(String textToShow, Context context) {
        Toast.makeText(context, textToShow, Toast.LENGTH_SHORT).show();
    }
}
