/*
 * Binds Parent to itself, so get returns a Child without casts.
 */
package com.cyvirel.quick.storage.persist;

class Child  extends Parent<Child>{
}
