/*
 * Unchecked exception that uses BaseRuntimeException's debug-gated printing and file logging; the
 * tag is its class name.
 */
package com.cyvirel.quick.base_library.exception.runtime;

import com.cyvirel.quick.base_library.exception.BaseRuntimeException;

public class IllegalReturnValueException extends BaseRuntimeException {

    public IllegalReturnValueException(String message) {
        super(message);
    }
}
