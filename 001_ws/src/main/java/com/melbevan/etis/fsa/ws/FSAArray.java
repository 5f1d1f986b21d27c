package com.melbevan.etis.fsa.ws;

/**
 * Simple JavaBean to hold on to an array of FSA objects
 */
public class FSAArray {
    /**
     * Null until set. The literal serializer always sets it on read, using an empty array when no
     * elements arrive.
     */
    protected FSA[] value;

    public FSAArray() {
    }

    public FSAArray(FSA[] value) {
        this.value = value;
    }

    public FSA[] getValue() {
        return value;
    }

    public void setValue(FSA[] value) {
        this.value = value;
    }

}
