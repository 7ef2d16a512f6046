/*
 * Holds a required flag and the list of required protocols, each given by id and version.
 */
package com.ixlenia.app.dialog.model;

import java.util.List;

public class ProtocolList {
    public boolean required;
    public List<RequiredProtocolsBean> requiredProtocols;

    public static class RequiredProtocolsBean {
        public String id;
        public int version;
    }
}
