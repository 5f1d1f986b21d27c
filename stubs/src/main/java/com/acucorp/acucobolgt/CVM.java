// Stand-in for the COBOL runtime's Java API, which can't be had here (see the README).
package com.acucorp.acucobolgt;

/**
 * Stand-in for the COBOL runtime's Java API, whose runtime and dealer system are not available
 * here. It does not run COBOL: callProgram writes the program name and each parameter to
 * standard output, one per line with trailing blanks trimmed, so a user sees what the COBOL
 * program would get.
 */
public class CVM {
    private static final CVM INSTANCE = new CVM();

    private CVM() {
    }

    public static CVM GET_INSTANCE() {
        return INSTANCE;
    }

    public void setErrorsOut(String errorsOut) {
    }

    public void setConfigFile(String configFile) {
    }

    public void initialize() {
    }

    public void callProgram(String name, Object[] params, CALL_OPTIONS options) {
        StringBuilder out = new StringBuilder(name).append('\n');
        for (Object param : params) {
            out.append(String.valueOf(param).replaceAll(" +$", "")).append('\n');
        }
        System.out.print(out);
        System.out.flush();
    }

    public void cancelProgram(String name) {
    }
}
