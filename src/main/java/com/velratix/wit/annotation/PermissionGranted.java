/*
 * Lets a method carry one int, a request code, kept at runtime so that reflection can find the
 * method for that code.
 */
package com.velratix.wit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that PermissionRequest runs, for the request code (value), when every permission
 * asked for is already granted; read through reflection at runtime, allowed on methods only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGranted {

    /**
     * Has to equal the code the permission request was made with for this method to be the one
     * that runs.
     */
    int value();

}
