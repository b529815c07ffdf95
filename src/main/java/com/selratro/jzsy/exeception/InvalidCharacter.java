/*
 * Argument error naming the bad character and its index, e.g. 'x' at position 3.
 */
package com.selratro.jzsy.exeception;

public class InvalidCharacter extends IllegalArgumentException {
    public InvalidCharacter(char c, int position) {
        super("Invalid character '" + Character.toString(c) + "' at position " + position);
    }
}
