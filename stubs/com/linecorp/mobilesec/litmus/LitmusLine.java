package com.linecorp.mobilesec.litmus;

/**
 * Plain stand-in for the security library (security services are not rebuilt): the key under
 * which its check result message carries its bytes.
 */
public final class LitmusLine {
    public static final String LITMUS_KEY = "litmus";
}
