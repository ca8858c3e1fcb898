/*
 * Holds an attachment reference: a display name, ids and a url.
 */
package com.weltanor.makeplay.bean;

public class AttachmentBean {

  public String pickUpName;
  public String attachmentId;
  public String attpackId;
  public String url;
}
