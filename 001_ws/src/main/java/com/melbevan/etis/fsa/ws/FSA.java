package com.melbevan.etis.fsa.ws;

/**
 * One open service action of a vehicle: its code and description.
 */
public class FSA {
    protected String code;
    protected String description;

    public FSA() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
