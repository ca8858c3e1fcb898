/*
 * Describes one image: a local File, its two URLs, an attachment id, a type and an actionType.
 */
package com.weltanor.makeplay.bean;

import java.io.File;

public class UpImgBean {
    public String name;
    public String type;
    public File file;
    public String imgUrl;
    public String imgUrlHd;
    public String attachmentId;
    public String actionType;
}
