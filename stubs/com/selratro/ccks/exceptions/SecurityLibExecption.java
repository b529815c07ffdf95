/*
 * Stand-in for the softkey native library's checked exception
 * (com.selratro.ccks.exceptions.SecurityLibExecption): an action that failed, with its code.
 */
package com.selratro.ccks.exceptions;

public class SecurityLibExecption extends Exception {
    public final int code;

    public SecurityLibExecption(String message) {
        this(message, 0);
    }

    public SecurityLibExecption(String message, int code) {
        super(code == 0 ? message : message + " (" + code + ")");
        this.code = code;
    }
}
