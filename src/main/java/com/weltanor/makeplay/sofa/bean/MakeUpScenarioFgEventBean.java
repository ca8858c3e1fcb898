package com.weltanor.makeplay.sofa.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

/**
 * Describe: 筛选
 */
public class MakeUpScenarioFgEventBean extends BaseEvent {
    /**
     * Unlike AfterPlayShowEventBean, these filters have no "" default and stay null unless set.
     */
    public String shootStartDate;//拍摄日期开始：格式 2017-12-24
    public String shootEndDate;//拍摄日期结束：格式 2017-12-26
    public String startSeriesNo;//开始系列：格式 A001
    public String endSeriesNo;//结束系列：格式 B001
    public String startViewNo;//开始集：格式 C001
    public String endViewNo;//结束集：格式D001
    public String major;//主要场景：格式 啊阿萨斯
    public String roles;//主要角色演员；格式 啊阿萨斯
}
