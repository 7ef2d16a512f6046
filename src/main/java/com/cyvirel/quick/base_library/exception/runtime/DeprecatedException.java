/*
 * Unchecked exception that uses BaseRuntimeException's debug-gated printing and file logging.
 */
package com.cyvirel.quick.base_library.exception.runtime;

import com.cyvirel.quick.base_library.exception.BaseRuntimeException;

public class DeprecatedException extends BaseRuntimeException {

    public DeprecatedException(String message) {
        super(message);
    }
}
