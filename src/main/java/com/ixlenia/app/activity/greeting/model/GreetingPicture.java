/*
 * Greeting cover record with an id, a name and three picture paths. It also has two local boolean
 * flags, checked and end, each settable directly or through its setter.
 */
package com.ixlenia.app.activity.greeting.model;

public class GreetingPicture {

    public String id;
    public String coverName;
    public String coverPicPath;
    public String appletPicPath;
    public String appletLinkPicPath;
    public boolean local_ischecked;
    public boolean local_end;

    public void setLocal_end(boolean local_end) {
        this.local_end = local_end;
    }

    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }
}
