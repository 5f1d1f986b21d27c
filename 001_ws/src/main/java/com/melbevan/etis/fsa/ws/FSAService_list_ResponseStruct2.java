/*
 * Holds one response value, an FSAArray in result, which stays null until the one-argument
 * constructor or setResult supplies it.
 */
package com.melbevan.etis.fsa.ws;

public class FSAService_list_ResponseStruct2{


    protected FSAArray result;

    public FSAService_list_ResponseStruct2() {
    }

    public FSAService_list_ResponseStruct2(FSAArray result) {
        this.result = result;
    }

    public FSAArray getResult() {
        return this.result;
    }

    public void setResult(FSAArray result) {
        this.result = result;
    }
}
