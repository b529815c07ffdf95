/*
 * Holds a public int level, with a setter that returns this so calls can be chained.
 */
package com.allenliu.versionchecklib.v2.model;

public class BaseModel {
    public int level;

    public int getLevel() {
        return level;
    }

    public BaseModel setLevel(int level) {
        this.level = level;
        return this;
    }
}
