/*
 * Declares an empty class with no members.
 */
package com.melbevan.etis.fsa.ws;

public class Test {
}
