/*
 * Declares PhotoMarker, an empty interface usable only as a type.
 */
package com.belrebex.hejia.widget.photoview;

public interface PhotoMarker {
}
