/*
 * Checked exception that uses BaseCheckException's debug-gated printing and file logging.
 */
package com.cyvirel.quick.base_library.exception.check;

import com.cyvirel.quick.base_library.exception.BaseCheckException;

public class ResolveException extends BaseCheckException {

    public ResolveException(String message) {
        super(message);
    }
}
