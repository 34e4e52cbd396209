/*
 * Holds one action as a mutable, Serializable bean. The integer fields take codes from the
 * constant groups below, and the url, data or value list fields carry what the action works on.
 * The class has no behaviour beyond getters and setters, so codes are never checked against their
 * groups, and nothing here sets defaults. For Java serialization to succeed, the ValueAction
 * elements and the DataAction held here must also be Serializable.
 */
package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Values from different groups overlap; for example, 1 means URL source, hidden mode, GET method
 * and resume on load. A stored int only makes sense next to the field it was read from.
 */
public class Action implements Serializable {

    //Source
    public static final int ACTION_SOURCE_URL = 1;
    public static final int ACTION_SOURCE_CONTENT = 2;
    public static final int ACTION_SOURCE_DATA = 3;

    //Mode
    public static final int ACTION_MODE_HIDDEN = 1;
    /**
     * Mode codes run from 1 to 5 and source codes from 1 to 3. An unset int field stays 0, which
     * matches no code in either group.
     */
    public static final int ACTION_MODE_FULL = 2;
    public static final int ACTION_MODE_POPUP = 3;
    public static final int ACTION_MODE_INPUT = 4;
    public static final int ACTION_MODE_WAITRETRY = 5;

    //Method
    public static final int ACTION_METHOD_GET = 1;
    public static final int ACTION_METHOD_POST = 2;

    //ResumeOn
    public static final int ACTION_RESON_NOWAIT = 0;
    /**
     * ResumeOn is the only group that uses 0, so an Action that never had setResumeOn called reads
     * as ACTION_RESON_NOWAIT.
     */
    public static final int ACTION_RESON_LOAD = 1;
    public static final int ACTION_RESON_CLOSE = 2;


    private int source;
    private int mode;
    private int method;
    private String name;
    private String caption;
    private String description;
    /**
     * This list is shared by two getter and setter pairs, getValueAction and getArrayValueAction.
     * Writing through either pair replaces the list that both pairs return.
     */
    private ArrayList<ValueAction> arrayValueAction;
    private int resumeOn;

    private String url;

    private DataAction data;
    /**
     * Window sizes are kept as strings and never parsed here, so any format the caller supplies is
     * passed on unchanged.
     */
    private String window_size_width;
    private String window_size_height;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<ValueAction> getValueAction() {
        return arrayValueAction;
    }

    public void setValueAction(ArrayList<ValueAction> arrayValueAction) {
        this.arrayValueAction = arrayValueAction;
    }

    public int getResumeOn() {
        return resumeOn;
    }

    public void setResumeOn(int resumeOn) {
        this.resumeOn = resumeOn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the same list reference as getValueAction.
     */
    public ArrayList<ValueAction> getArrayValueAction() {
        return arrayValueAction;
    }

    public void setArrayValueAction(ArrayList<ValueAction> arrayValueAction) {
        this.arrayValueAction = arrayValueAction;
    }

    public DataAction getData() {
        return data;
    }

    public void setData(DataAction data) {
        this.data = data;
    }

    public String getWindow_size_width() {
        return window_size_width;
    }

    public void setWindow_size_width(String window_size_width) {
        this.window_size_width = window_size_width;
    }

    public String getWindow_size_height() {
        return window_size_height;
    }

    public void setWindow_size_height(String window_size_height) {
        this.window_size_height = window_size_height;
    }
}
