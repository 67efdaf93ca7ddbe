/*
 * Event class with no fields; posting an instance is the whole signal.
 */
package com.belrebex.hejia.event;

public class EventAvatarLoad {
}
