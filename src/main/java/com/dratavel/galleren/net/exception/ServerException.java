/*
 * Unchecked exception that carries a message; callers need not declare it.
 */
package com.dratavel.galleren.net.exception;

public class ServerException extends RuntimeException {
  public static final long serialVersionUID = -7191346514391236960L;

  public ServerException(String message) {
    super(message);
  }
}
