/*
 * Holds one server response as serializable data: a typed payload, a numeric code and a message,
 * each with a plain getter and setter. toString prints all three fields. Companion is a nested
 * holder with no members beyond its constructors.
 */
package com.dratavel.galleren.base;

import java.io.Serializable;

/**
 * des:基础Model
 */

public final class BaseBean<T> implements Serializable {
  public static final long serialVersionUID = 5223230387175917834L;
  /**
   * Companion carries no state or behaviour; the Object argument is ignored.
   */
  public static final Companion Companion = new Companion((Object) null);
  public T data;
  public int code;
  public String msg;

  public final T getData() {
    return this.data;
  }

  public final void setData(T data) {
    this.data = data;
  }

  public final int getCode() {
    return this.code;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final String getMsg() {
    return this.msg;
  }

  public final void setMsg(String msg) {
    this.msg = msg;
  }

  public String toString() {
    return "BaseBean(data=" + this.data + ", code=" + this.code + ", msg=" + this.msg + ")";
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(Object marker) {
      this();
    }
  }
}
