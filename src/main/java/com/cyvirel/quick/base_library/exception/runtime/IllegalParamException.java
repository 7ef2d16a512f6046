package com.cyvirel.quick.base_library.exception.runtime;

import com.cyvirel.quick.base_library.exception.BaseRuntimeException;

/**
 * Thrown when a method gets a parameter it cannot work with. Printing and file logging follow the
 * BaseRuntimeException flag rules.
 */
public class IllegalParamException extends BaseRuntimeException {

    public IllegalParamException(String message) {
        super(message);
    }
}
