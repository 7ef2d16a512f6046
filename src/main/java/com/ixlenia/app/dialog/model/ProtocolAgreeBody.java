/*
 * Body listing the protocol records that were agreed to, each given by id and version.
 */
package com.ixlenia.app.dialog.model;

import java.util.List;

public class ProtocolAgreeBody {
    public List<ProtocolRecordsBean> protocolRecords;

    public static class ProtocolRecordsBean {
        public String id;
        public int version;
    }
}
