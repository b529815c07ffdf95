package com.allenliu.versionchecklib.v2.model;

/**
 * Adds a value of type T to BaseModel's level; setValue returns the raw ValueModel, so chained
 * calls lose T.
 */
public class ValueModel<T> extends BaseModel {
    public ValueModel setValue(T value){
        this.value = value;
        return this;
    }

    public T getValue() {
        return value;
    }

    public T value;

    // 参数未被保存，仅返回自身
    public ValueModel setFlag(boolean flag) {
        return this;
    }
}
