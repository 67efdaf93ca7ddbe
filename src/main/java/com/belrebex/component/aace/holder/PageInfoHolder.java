/*
 * Adds nothing to c_2; callers use its int a accessors directly.
 */
package com.belrebex.component.aace.holder;

import com.belrebex.component.aace.d.c_2;

public class PageInfoHolder extends c_2 {
}
