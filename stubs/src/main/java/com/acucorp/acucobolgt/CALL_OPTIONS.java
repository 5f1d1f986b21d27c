// Stand-in for the COBOL runtime's Java API, which can't be had here (see the README).
package com.acucorp.acucobolgt;

/**
 * Stand-in for the COBOL runtime's call options (see CVM); the stand-in runs no program, so the
 * options change nothing.
 */
public class CALL_OPTIONS {
    public void setOption(String name, String value) {
    }
}
