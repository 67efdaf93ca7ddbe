/*
 * Tree node for cascade pickers: each entry holds its display text and the entries of the next
 * column. The static helpers turn one level into column strings and find the node for a selected
 * text.
 */
package com.belrebex.hejia.widget.timepicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of cascade picker data: its text and the entries of the next column under it.
 */
public class CascadeVo {

    private String text;
    private List<CascadeVo> subdata;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<CascadeVo> getSubdata() {
        return subdata;
    }

    public void setSubdata(List<CascadeVo> subdata) {
        this.subdata = subdata;
    }

    public static List<String> transformCascadeText(List<CascadeVo> data) {
        List<String> texts = new ArrayList<>();
        if (data != null) {
            for (CascadeVo vo : data) {
                // An entry with null text adds a null string, so the list keeps the same positions
                // as data.
                texts.add(vo.getText());
            }
        }
        return texts;
    }

    public static CascadeVo getCascadeVo(List<CascadeVo> data, String text) {
        if (data != null) {
            for (CascadeVo vo : data) {
                // Entries with null text never match. The first match wins, and null is returned
                // when nothing matches or data is null.
                if (vo.getText() != null && vo.getText().equals(text)) {
                    return vo;
                }
            }
        }
        return null;
    }
}
