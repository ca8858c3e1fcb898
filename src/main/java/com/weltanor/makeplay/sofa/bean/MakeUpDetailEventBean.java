/*
 * Has the same public fields as AddMakeUpDetailEventBean: an index, a package id and a picture id.
 */
package com.weltanor.makeplay.sofa.bean;

/*
选择"添加图片"后广播
 */
public class MakeUpDetailEventBean {
    public int index;
    public String attpackId;//整个附件包ID
    public String pictureId;//需要更改的图片ID
}
