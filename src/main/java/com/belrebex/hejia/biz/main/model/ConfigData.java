package com.belrebex.hejia.biz.main.model;

/**
 * One entry of a config list (the JSON in ConfigValueDTO.context), e.g. a virtual-net package of
 * "ktqqw_conf" or a card of the interact page.
 */
public class ConfigData {
    private int familyNetType;
    private int type;
    private String name;
    private String imageUrl;
    /**
     * The entry's text or link.
     */
    private String context;
    private String voiceAmount;

    public int getFamilyNetType() {
        return familyNetType;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContext() {
        return context;
    }

    public String getVoiceAmount() {
        return voiceAmount;
    }
}
