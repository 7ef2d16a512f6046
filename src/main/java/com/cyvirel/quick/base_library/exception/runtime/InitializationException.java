package com.cyvirel.quick.base_library.exception.runtime;

import com.cyvirel.quick.base_library.exception.BaseRuntimeException;

/**
 * Thrown when something is used before it was set up, or was set up with missing parts.
 * Printing and file logging follow the BaseRuntimeException flag rules.
 */
public class InitializationException extends BaseRuntimeException {

    public InitializationException(String message) {
        super(message);
    }
}
