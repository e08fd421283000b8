/*
 * Reply to a camera login, holding only the returned token string.
 */
package com.mellerex.smartsite.models.cameraData.control;

public class CameraLoginRes {
    //    {"token":"<token>"}
    public String token;
}
