/*
 * Plain holder for a language's name, code, speak code and message, passed to the voice search and
 * speak listeners.
 */
package com.zalveza.first.cut.dynamic.models;

public class Language {
    /**
     * These fields have package access, so other classes in this package can read them directly.
     */
    String name, code, speakCode,msg;

    public String getSpeakCode() {
        return speakCode;
    }

    public void setSpeakCode(String speakCode) {
        this.speakCode = speakCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
