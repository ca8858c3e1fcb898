/*
 * Carries a list position with package and picture ids, and extends no base event class.
 */
package com.weltanor.makeplay.sofa.bean;

/*
化妆单详情：选择"添加图片"后广播
 */
public class AddMakeUpDetailEventBean {
    public int index;
    public String attpackId;
    public String pictureId;
}
