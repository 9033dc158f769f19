/*
 * Holds one player setting under a name, backed either by a radio adapter or by a plain list of
 * item strings. Each constructor fills only one of the two and leaves the other null until its
 * setter is called, so a reader must check which getter returns a value before using it.
 */
package com.vl.viewlift.playersdk.model;

import com.vl.viewlift.playersdk.views.setting.BaseRadioAdapter;

import java.util.ArrayList;

public class PlayerSettingsContent {
    private String settingName;
    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getListSettingItem.
     */
    private ArrayList<String> listSettingItem;
    private BaseRadioAdapter playerSettingAdapter;

    public PlayerSettingsContent(String settingName, BaseRadioAdapter playerSettingAdapter) {
        this.settingName = settingName;
        this.playerSettingAdapter = playerSettingAdapter;
    }

    public PlayerSettingsContent(String settingName, ArrayList<String> listSettingItem) {
        this.settingName = settingName;
        this.listSettingItem = listSettingItem;
    }

    public ArrayList<String> getListSettingItem() {
        return listSettingItem;
    }

    public BaseRadioAdapter getPlayerSettingAdapter() {
        return playerSettingAdapter;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setListSettingItem(ArrayList<String> listSettingItem) {
        this.listSettingItem = listSettingItem;
    }

    public void setPlayerSettingAdapter(BaseRadioAdapter playerSettingAdapter) {
        this.playerSettingAdapter = playerSettingAdapter;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }
}
