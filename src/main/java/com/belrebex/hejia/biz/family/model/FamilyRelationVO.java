/*
 * Holds one family relation as a numeric type code plus its display name, both set and read
 * through plain accessors.
 */
package com.belrebex.hejia.biz.family.model;

/**
 * 家人关系
 */
public class FamilyRelationVO {

    private int type;//关系类型
    private String name;//关系名称

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
