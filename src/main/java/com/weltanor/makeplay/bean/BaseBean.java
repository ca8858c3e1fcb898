/*
 * Serves as a generic response envelope: a success flag, a payload of type T, a status string and
 * a message.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

  public boolean success;
  public T data;
  public String status;
  public String message;

}
