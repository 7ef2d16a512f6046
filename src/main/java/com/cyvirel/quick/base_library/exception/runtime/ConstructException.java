/*
 * Unchecked exception that uses BaseRuntimeException's debug-gated printing and file logging.
 */
package com.cyvirel.quick.base_library.exception.runtime;

import com.cyvirel.quick.base_library.exception.BaseRuntimeException;

public class ConstructException extends BaseRuntimeException {

    public ConstructException(String message) {
        super(message);
    }
}
