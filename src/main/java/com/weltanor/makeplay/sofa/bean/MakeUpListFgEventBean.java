package com.weltanor.makeplay.sofa.bean;

/**
 * Describe: 传递信息给化妆单列表F
 */
public class MakeUpListFgEventBean {
}
