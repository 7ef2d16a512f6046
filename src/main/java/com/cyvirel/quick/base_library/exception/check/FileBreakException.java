/*
 * Checked exception that uses BaseCheckException's debug-gated printing and file logging.
 */
package com.cyvirel.quick.base_library.exception.check;

import com.cyvirel.quick.base_library.exception.BaseCheckException;

public class FileBreakException extends BaseCheckException {

    public FileBreakException(String message) {
        super(message);
    }
}
