/*
 * Greeting category with an id and the name shown as its tab title.
 */
package com.ixlenia.app.activity.greeting.model;

public class GreetingSubject {
    public String id;

    public String catName;
}
