/*
 * Serializable control-server connection settings, with the port held as a string too.
 */
package com.mellerex.smartsite.models.cameraData;

import java.io.Serializable;

public class ControlServerConfigBean implements Serializable {
    public String Ip;
    public String Port;
    public String Name;
    public String Pass;
    public String ProxyId;
    public String ProxyDomain;
}
