/*
 * Keeps name, surname and email as protected fields plus three prefix constants, visible to
 * subclasses and the package.
 */
package com.zalveza.first.cut.model;

public class ContactInfo {
    protected static final String NAME_PREFIX = "Name_";
    protected static final String EMAIL_PREFIX = "email_";
    protected static final String SURNAME_PREFIX = "Surname_";

    protected String surname;
    protected String name;
    protected String email;
}
