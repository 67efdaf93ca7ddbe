package com.belrebex.hejia.biz.main.model;

/**
 * The item of a family-net config list that belongs to one net type.
 */
public class ConfigContentItemVO {
    private int familyNetType;
    private String name;
    /**
     * The item's text or link.
     */
    private String context;
    private String advertImageUrl;

    public int getFamilyNetType() {
        return familyNetType;
    }

    public String getName() {
        return name;
    }

    public String getContext() {
        return context;
    }

    public String getAdvertImageUrl() {
        return advertImageUrl;
    }
}
