/*
 * Adds no members; all behaviour comes from the parent class.
 */
package com.belrebex.component.aace.wrapper;

import com.belrebex.component.aace.d.c_2;

public class MutableInteger extends c_2 {
}
