/*
 * Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity.IncapableCause): why a
 * Filter refuses a picked file. The stand-in picker toasts the message and leaves the file out.
 */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {

    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
