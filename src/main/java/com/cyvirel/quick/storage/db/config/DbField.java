package com.cyvirel.quick.storage.db.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a DbModel field as stored in a table column; value is the column name. DbUtils reads it
 * at run time to map fields to ContentValues and cursor columns back to fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbField {

    String value();
}
