/*
 * Event holding only the family id string given to its constructor.
 */
package com.belrebex.hejia.event;

/**
 * 当前家庭组变了
 */
public class EventChangeCurrentFamily {
    public String familyId;
    
    public EventChangeCurrentFamily(String familyId) {
        this.familyId = familyId;
    }
}
