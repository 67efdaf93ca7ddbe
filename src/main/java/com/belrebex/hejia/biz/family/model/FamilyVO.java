/*
 * Plain holder for a family's name, network code, networking state and version, with getters and
 * setters and no logic. The fields are protected, so subclasses can read and write them directly.
 */
package com.belrebex.hejia.biz.family.model;

/**
 * 家族
 */
public class FamilyVO {

    protected String name;//家庭名称
    protected String virtualCode;//网络号
    protected int virtualnetType;//组网状态
    protected int version;//家庭版本号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    public int getVirtualnetType() {
        return virtualnetType;
    }

    public void setVirtualnetType(int virtualnetType) {
        this.virtualnetType = virtualnetType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
