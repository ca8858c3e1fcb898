/*
 * Serializable grid cell entry pairing an int image value with a title string.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

//主页面GridView实体
public class HomeGridViewBean implements Serializable {
    public int imageUrl;
    public String title;

}
