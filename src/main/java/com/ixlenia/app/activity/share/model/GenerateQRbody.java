/*
 * Serializable QR request parameters, carried inside the poster content's intent extra.
 */
package com.ixlenia.app.activity.share.model;

import java.io.Serializable;

public class GenerateQRbody implements Serializable {

    public String scene;
    public String page;
    public int width;
    public boolean isHyaline;
}
