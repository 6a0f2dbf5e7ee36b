package com.zaldevo.base.model;

/**
 * A model that is read from the data of a service's answer.
 */
public abstract class MCDataModel {
    public abstract MCDataModel modelWithData(Object data);

    public abstract String getId();
}
