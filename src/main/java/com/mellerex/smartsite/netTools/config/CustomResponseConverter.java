/*
 * Turns a response body into T only when its result code equals
 * AppConstant.CMS_RESP_SUCCESS_VALUE. Any other code raises ResultException with the server's code
 * and desc. Every parse failure also surfaces as ResultException.
 */
package com.mellerex.smartsite.netTools.config;

import com.mellerex.smartsite.constant.AppConstant;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class CustomResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type mType;

    CustomResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        mType = type;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        T response = null;
        // Starts with default values (code 0, desc null), so a failure before an error body is
        // parsed, such as a body that is not JSON or lacks the code field, yields
        // ResultException(0, null).
        ErrorResponse errorResponse = new ErrorResponse();
        try {
            String string = value.string();
            JSONObject json = new JSONObject(string);
            Integer resultCode = json.getInt(AppConstant.CMS_RESP_CODE);
            // a body without "desc" is treated as an error
            json.getString(AppConstant.CMS_RESP_MSG);
            if (resultCode == AppConstant.CMS_RESP_SUCCESS_VALUE) {
                response = gson.fromJson(string, mType);
            } else {
                // A body whose code is 5 and whose desc is "expired" becomes ResultException(5,
                // "expired"); the catch below rethrows it as a new ResultException with the same
                // two values.
                errorResponse = gson.fromJson(string, ErrorResponse.class);
                throw new ResultException(errorResponse.code, errorResponse.desc);
            }
        } catch (Exception e) {
            throw new ResultException(errorResponse.code, errorResponse.desc);
        } finally {
            // Runs on every path, so the body is closed whether the result is T, a server error or
            // a parse failure.
            value.close();
        }
        return response;
    }
}
