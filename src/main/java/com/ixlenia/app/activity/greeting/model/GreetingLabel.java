/*
 * Greeting text entry with its category id and name, plus a local checked flag.
 */
package com.ixlenia.app.activity.greeting.model;

public class GreetingLabel {
    public String id;
    public String catId;
    public String catName;
    public String greeting;
    public boolean local_ischecked;

    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }}
