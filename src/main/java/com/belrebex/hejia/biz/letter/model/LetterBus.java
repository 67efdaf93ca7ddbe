/*
 * Declares an empty public class with no fields or methods.
 */
package com.belrebex.hejia.biz.letter.model;

public class LetterBus {
}
