/*
 * Copies the image address, link and type out of a ConfigData entry into public fields; the
 * adapter reads the image address.
 */
package com.belrebex.hejia.biz.interact.model;

import com.belrebex.hejia.biz.main.model.ConfigData;

public class InteractCard {
    public String imageUrl;
    public String url;
    public int type;
    public InteractCard(ConfigData data) {
        imageUrl = data.getImageUrl();
        url = data.getContext();
        type = data.getType();
    }

}
