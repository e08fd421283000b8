/*
 * Empty base type that several request models extend, adding no fields.
 */
package com.mellerex.smartsite.models;

public class BaseReq {
}
