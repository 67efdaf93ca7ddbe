/*
 * Null-tolerant emptiness checks: a null collection or map counts as empty, so isNotEmpty is true
 * only for a non-null container holding at least one entry.
 */
package com.belrebex.component.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
	
	public static boolean isEmpty(Collection<?> c){
		return c==null || c.isEmpty();
	}
	
	public static boolean isNotEmpty(Collection<?> c){
		return !isEmpty(c);
	}

    public static boolean isEmpty(Map c){
        return c==null || c.isEmpty();
    }

    public static boolean isNotEmpty(Map c){
        return !isEmpty(c);
    }
}
