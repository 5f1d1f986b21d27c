/*
 * Holds the single string argument carried in a list request body. The stub sets it just before
 * sending.
 */
package com.melbevan.etis.fsa.ws;

public class FSAService_list_RequestStruct2 {
    protected String string_1;

    public FSAService_list_RequestStruct2() {
    }

    public FSAService_list_RequestStruct2(String string_1) {
        this.string_1 = string_1;
    }

    public String getString_1() {
        return string_1;
    }

    public void setString_1(String string_1) {
        this.string_1 = string_1;
    }
}
