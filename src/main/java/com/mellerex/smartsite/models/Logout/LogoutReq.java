/*
 * Logout request body; it adds nothing to the empty base request type.
 */
package com.mellerex.smartsite.models.Logout;

import com.mellerex.smartsite.models.BaseReq;

public class LogoutReq extends BaseReq {
}
