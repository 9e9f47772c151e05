/*
 * Carries twenty-three string attributes with a plain getter and setter for each: id, name,
 * description, bgColor, actionFeedback, and eighteen strings in six triples suffixed 1x, 2x and
 * 3x. Nothing is validated or derived. Every field starts null, each setter stores whatever is
 * passed, including null, and each getter returns it unchanged. The class extends Base_Bean and is
 * Serializable, so instances can be written out whole with Java serialization.
 */
package com.valralor.news.bean.mood;

import com.valralor.news.bean.Base_Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or renaming a field changes that value, and earlier serialized instances then
 * fail to read back with InvalidClassException. If Base_Bean is not itself Serializable, its
 * fields are not written, and it needs an accessible no-argument constructor for reading back.
 */
public class MoodDynamicBean extends Base_Bean implements Serializable {
    /**
     * id, name and description are free-form strings; nothing here checks uniqueness or emptiness.
     */
    private String id;
    private String name;
    private String description;
    /**
     * Each of the six triples differs only by the 1x, 2x and 3x suffix. No method here chooses
     * among them, so picking a variant is left to callers.
     */
    private String icon1x;
    private String icon2x;
    private String icon3x;
    private String actionIcon1x;
    private String actionIcon2x;
    private String actionIcon3x;
    /**
     * The "Excuted" spelling is part of the field and accessor names. Changing it renames the
     * getters and setters that callers use and changes the computed serialization id.
     */
    private String actionExcutedIcon1x;
    private String actionExcutedIcon2x;
    private String actionExcutedIcon3x;
    /**
     * Kept as an unparsed string; no colour format is checked here.
     */
    private String bgColor;
    private String iconSmall1x ;
    private String iconSmall2x ;
    private String iconSmall3x ;
    private String detailIcon1x ;
    private String detailIcon2x ;
    private String detailIcon3x ;
    private String detailExcutedIcon1x ;
    private String detailExcutedIcon2x ;
    private String detailExcutedIcon3x ;
    /**
     * Also a plain string; its content is not interpreted anywhere in this class.
     */
    private String actionFeedback ;
    /**
     * Each accessor below is a direct read or write of one field, with no copying, checks or side
     * effects.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getIcon1x() {
        return icon1x;
    }
    public void setIcon1x(String icon1x) {
        this.icon1x = icon1x;
    }
    public String getIcon2x() {
        return icon2x;
    }
    public void setIcon2x(String icon2x) {
        this.icon2x = icon2x;
    }
    public String getIcon3x() {
        return icon3x;
    }
    public void setIcon3x(String icon3x) {
        this.icon3x = icon3x;
    }
    public String getActionIcon1x() {
        return actionIcon1x;
    }
    public void setActionIcon1x(String actionIcon1x) {
        this.actionIcon1x = actionIcon1x;
    }
    public String getActionIcon2x() {
        return actionIcon2x;
    }
    public void setActionIcon2x(String actionIcon2x) {
        this.actionIcon2x = actionIcon2x;
    }
    public String getActionIcon3x() {
        return actionIcon3x;
    }
    public void setActionIcon3x(String actionIcon3x) {
        this.actionIcon3x = actionIcon3x;
    }

    public String getActionExcutedIcon1x() {
        return actionExcutedIcon1x;
    }

    public void setActionExcutedIcon1x(String actionExcutedIcon1x) {
        this.actionExcutedIcon1x = actionExcutedIcon1x;
    }

    public String getActionExcutedIcon2x() {
        return actionExcutedIcon2x;
    }

    public void setActionExcutedIcon2x(String actionExcutedIcon2x) {
        this.actionExcutedIcon2x = actionExcutedIcon2x;
    }

    public String getActionExcutedIcon3x() {
        return actionExcutedIcon3x;
    }

    public void setActionExcutedIcon3x(String actionExcutedIcon3x) {
        this.actionExcutedIcon3x = actionExcutedIcon3x;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIconSmall1x() {
        return iconSmall1x;
    }

    public void setIconSmall1x(String iconSmall1x) {
        this.iconSmall1x = iconSmall1x;
    }

    public String getIconSmall2x() {
        return iconSmall2x;
    }

    public void setIconSmall2x(String iconSmall2x) {
        this.iconSmall2x = iconSmall2x;
    }

    public String getIconSmall3x() {
        return iconSmall3x;
    }

    public void setIconSmall3x(String iconSmall3x) {
        this.iconSmall3x = iconSmall3x;
    }

    public String getDetailIcon1x() {
        return detailIcon1x;
    }

    public void setDetailIcon1x(String detailIcon1x) {
        this.detailIcon1x = detailIcon1x;
    }

    public String getDetailIcon2x() {
        return detailIcon2x;
    }

    public void setDetailIcon2x(String detailIcon2x) {
        this.detailIcon2x = detailIcon2x;
    }

    public String getDetailIcon3x() {
        return detailIcon3x;
    }

    public void setDetailIcon3x(String detailIcon3x) {
        this.detailIcon3x = detailIcon3x;
    }

    public String getDetailExcutedIcon1x() {
        return detailExcutedIcon1x;
    }

    public void setDetailExcutedIcon1x(String detailExcutedIcon1x) {
        this.detailExcutedIcon1x = detailExcutedIcon1x;
    }

    public String getDetailExcutedIcon2x() {
        return detailExcutedIcon2x;
    }

    public void setDetailExcutedIcon2x(String detailExcutedIcon2x) {
        this.detailExcutedIcon2x = detailExcutedIcon2x;
    }

    public String getDetailExcutedIcon3x() {
        return detailExcutedIcon3x;
    }

    public void setDetailExcutedIcon3x(String detailExcutedIcon3x) {
        this.detailExcutedIcon3x = detailExcutedIcon3x;
    }

    public String getActionFeedback() {
        return actionFeedback;
    }

    public void setActionFeedback(String actionFeedback) {
        this.actionFeedback = actionFeedback;
    }
}
