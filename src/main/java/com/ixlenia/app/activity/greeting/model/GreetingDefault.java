/*
 * Pairs one greeting picture with one greeting label as a plain data holder.
 */
package com.ixlenia.app.activity.greeting.model;

public class GreetingDefault {

    public GreetingPicture giftCover;
    public GreetingLabel giftGreetingCatOption;

}
