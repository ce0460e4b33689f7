/*
 * Groups a modelLevel string with the list of ModelInfo entries that belong to it. Because both
 * classes are Serializable, the group can be serialized as one object graph whenever the list
 * implementation is also Serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class ModelFilter implements Serializable {

    private String modelLevel;
    private List<ModelInfo> modelInfo;

    public String getModelLevel() {
        return modelLevel;
    }

    public void setModelLevel(String modelLevel) {
        this.modelLevel = modelLevel;
    }

    public List<ModelInfo> getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(List<ModelInfo> modelInfo) {
        this.modelInfo = modelInfo;
    }


    /**
     * The list is stored as passed, not copied, so later changes to it show through getModelInfo.
     */
    public ModelFilter(String modelLevel, List<ModelInfo> modelInfo) {
        this.modelLevel = modelLevel;
        this.modelInfo = modelInfo;
    }

    public ModelFilter() {
    }
}
