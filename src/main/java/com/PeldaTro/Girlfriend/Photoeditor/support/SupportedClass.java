package com.PeldaTro.Girlfriend.Photoeditor.support;

/** Small checks the screens share. */
public class SupportedClass {
    /**
     * True only when the string is non-null and has at least one character. A string of spaces
     * counts as not empty.
     */
    public static boolean stringIsNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }
}
