package com.weltanor.makeplay.sofa.bean;

/**
 * Describe: 创建/修改化妆单
 */
public class MakeUpListDetailActEventBean {
}
