/*
 * Holds attachment metadata with preview urls at two resolutions; unlike ApprovalDocumentsBean's
 * attachment type, its type field is a String.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class AttachInfoListBean implements Serializable {

  public String attpackId;
  public String attachmentId;
  public String name;
  public String suffix;
  public int size;
  public int length;
  public String type;
  public String sdPreviewUrl;
  public String hdPreviewUrl;
}
