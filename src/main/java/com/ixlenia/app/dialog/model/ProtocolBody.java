/*
 * Carries a list of protocol code strings and has no behavior.
 */
package com.ixlenia.app.dialog.model;

import java.util.List;

public class ProtocolBody {
    public List<String> protocolCodes;
}
