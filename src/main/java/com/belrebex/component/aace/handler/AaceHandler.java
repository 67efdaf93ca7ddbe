package com.belrebex.component.aace.handler;

/** The client base under its readable name. */
public class AaceHandler extends a_2 {
}
