/*
 * Shows that Child.get returns a Child with no explicit cast.
 */
package com.cyvirel.quick.storage.persist;

public class Test {

    public static void main(String[] args) {

        Parent test = new Parent();
        Child child = new Child();
        Child child1 = child.get();

    }
}
