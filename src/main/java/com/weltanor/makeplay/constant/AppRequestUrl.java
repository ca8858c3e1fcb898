/*
 * Holds the full request URLs for the app's server calls as static strings, each formed by
 * appending a fixed path to one shared base address. That base is read once from the system
 * property makeplay.baseurl, falling back to a built-in default host when the property is unset.
 * Every other field concatenates onto BASEURL during class initialization, so all of them are
 * fixed from the moment the class is first used. Most paths sit under
 * /interface/<facade>/<action>, while a few point at page routes such as
 * /userManager/toAgreementPage or /notice/appIndex/toNoticeSharePage. Some fields resolve to the
 * same path: getCrewDepartmentAndDuties and get_branch_duty_list both end in
 * /interface/indexFacade/obtainDuties, and uploadAttachment and HUOQI_ACTUAL_COMPLETION_UPLOAD
 * both end in /interface/attachFacade/uploadAttachment.
 */
package com.weltanor.makeplay.constant;

/**
 * Only static fields live here, so callers read them directly, as in AppRequestUrl.USER_LOGIN.
 * Java initializes static fields in the order they are written, so BASEURL must stay first; a
 * field placed above it would be built from a null base and start with the text "null". Almost
 * every field is public and not final, which means any code can reassign one at runtime. Only the
 * fields marked final, such as OBTAIN_TO_EVALUATE_DEPART and SAVE_DEPARTMENT_SCORE, are protected
 * from that.
 */
public class AppRequestUrl {
    public static String BASEURL = System.getProperty("makeplay.baseurl", "https://p.service.example");

    //注册获取验证码的接口
    public static String REGISTER_GET_PHONE_CODE = BASEURL + "/interface/verifyCodeFacade/sendVerifyCode";

    //用户注册请求接口
    public static String USER_REGISTER = BASEURL + "/interface/userFacade/register";

    //找回密码的接口
    public static String USER_FIND_PWD = BASEURL + "/interface/userFacade/findbackPassword";

    //获取用户信息的接口
    public static String GET_USER_INFO = BASEURL + "/interface/userFacade/obtainUserInfo";

    //修改密保手机的接口
    public static String UP_USER_PHONE = BASEURL + "/interface/userFacade/updatePhone";

    //修改密码的接口
    public static String UP_USER_PWD = BASEURL + "/interface/userFacade/updatePassword";

    //用户登录的接口
    public static String USER_LOGIN = BASEURL + "/interface/userFacade/login";

    //账号退出的请求接口
    public static String user_login_out = BASEURL + "/interface/userFacade/logout";

    //个人信息保存的网络请求接口
    public static String PERSON_INFO_SAVE = BASEURL + "/interface/userFacade/updateUserBaseInfo";

    //意见反馈的接口
    public static String TICKLING = BASEURL + "/interface/feedbackFacade/saveFeedbackInfo";

    //上传头像的接口
    public static String UPLOAD_HEADER = BASEURL + "/interface/userFacade/uploadUserHeader";

    //主页的网络数据的请求地址
    public static String HOME_INFO = BASEURL + "/interface/indexFacade/obtainIndexInfo";


    //模糊搜索剧组的接口
    public static String FUZZY_SEARCH_CREW = BASEURL + "/interface/crewFacade/obtainCrewList";

    //获取剧组的接口
    public static String ACQUIRE_CREW = BASEURL + "/interface/crewFacade/obtainUserCrewList";

    //切换剧组的接口
    public static String CHANGE_CREW = BASEURL + "/interface/userFacade/switchCrew";

    //用户退出剧组的接口
    public static String deleteCrew = BASEURL + "/interface/userFacade/deleteCrewUser";

    //验证用户能创建剧组的接口
    public static String checkCanCreateCrew = BASEURL + "/interface/userFacade/checkCanCreateCrew";

    //申请加入剧组的接口
    public static String APPLY_CREW = BASEURL + "/interface/userFacade/joinCrew";

    //消息接口
    public static String notice_list = BASEURL + "/interface/noticeFacade/obtainNoticeList";


    //拍摄进度接口
    public static String toDayShootStatisticPage = BASEURL + "/viewStatisticManager/appIndex/toDayShootStatisticPage";

    //集场列表接口
    public static String ji_chang_list = BASEURL + "/interface/viewInfoFacade/obtainSeriesViewNos";

    //获取演员的接口
    public static String GUSET_ACTOR = BASEURL + "/interface/viewRoleFacade/obtailAllRoleInfo";

    //保存关注演员的接口
    public static String SAVE_ACTOR = BASEURL + "/interface/viewRoleFacade/saveFocusRoleInfo";

    //获取剧组联系人
    public static String GET_CREW_CONTACT = BASEURL + "/interface/crewContactFacade/obtainCrewContactListGroup";

    //身份证上传
    public static String uploadCrewContactIDPic = BASEURL + "/interface/crewContactFacade/uploadCrewContactIDPic";

    //删除身份证照片
    public static String deleteCrewContactPic = BASEURL + "/interface/crewContactFacade/deleteCrewContactPic";

    //获取联系人部门列表 和职责列表
    public static String getCrewDepartmentAndDuties = BASEURL + "/interface/indexFacade/obtainDuties";

    //保存添加联系人接口
    public static String save_contactas = BASEURL + "/interface/crewContactFacade/saveCrewContactInfo";

    //获取待评分部门
    public static final String OBTAIN_TO_EVALUATE_DEPART = BASEURL + "/interface/clipFacade/obtainToEvaluateDepart";

    //    app提交评分 保存评分
    public static final String SAVE_DEPARTMENT_SCORE = BASEURL + "/interface/clipFacade/saveDepartmentScore";

    //获取通告场次信息
    public static final String get_locale_info = BASEURL + "/interface/clipFacade/obtainNoticeLiveInfo";

    //剧务修改拍摄状态
    public static final String saveShootLiveInfo = BASEURL + "/interface/clipFacade/saveShootLiveInfo";

    //剧务删除转场
    public static final String deleteConvertInfo = BASEURL + "/interface/clipFacade/deleteConvertInfo";

    //剧务保存转场信息
    public static final String saveLiveConvertInfo = BASEURL + "/interface/clipFacade/saveLiveConvertInfo";

    //保存收场日志
    public static final String SAVE_NOTICE_SHOOT_LOG = BASEURL + "/interface/clipFacade/obtainSaveNoticeShootLog";

    //删除收场日志
    public static final String DELETE_NOTICE_SHOOT_LOG = BASEURL + "/interface/clipFacade//obtainDelNoticeShootLog";

    //    评分演员接口信息
    public static String EVAINFO = BASEURL + "/interface/viewRoleFacade/obtailToEvaPersonInfo";

    //    保存评分
    public static String EVA_SAVE_SUBMIT = BASEURL + "/interface/viewRoleFacade/saveEvaluateInfo";

    //获取演员日志
    public static String obtainRoleAttendanceInfo = BASEURL + "/interface/clipFacade/obtainRoleAttendanceInfo";

    //保存演员日志
    public static String saveRoleAttendanceInfo = BASEURL + "/interface/clipFacade/saveRoleAttendanceInfo";

    //删除演员日志
    public static String deleteRoleAttendanceInfo = BASEURL + "/interface/clipFacade/deleteRoleAttendanceInfo";

    //动态场景道具列表
    public static String obtainClipPropInfo = BASEURL + "/interface/clipFacade/obtainClipPropInfo";

    //道具删除
    public static String deleteClipPropInfo = BASEURL + "/interface/clipFacade/deleteClipPropInfo";

    //保存动态场景道具
    public static String saveClipPropInfo = BASEURL + "/interface/clipFacade/saveClipPropInfo";

    //    上传附件接口
    public static String uploadAttachment = BASEURL + "/interface/attachFacade/uploadAttachment";

    //    删除上传的附件
    public static String deleteAttachment = BASEURL + "/interface/attachFacade/deleteAttachment";

    //获取重要备注列表
    public static String obtainImportCommentList = BASEURL + "/interface/clipFacade/obtainImportCommentList";

    //保存重要备注
    public static String saveImportCommentInfo = BASEURL + "/interface/clipFacade/saveImportCommentInfo";

    //删除重要备注
    public static String deleteImportCommentInfo = BASEURL + "/interface/clipFacade/deleteImportCommentInfo";

    /**
     * 剧组相关接口
     */

    //创建新剧组
    public static String createNewCrew = BASEURL + "/interface/crewFacade/saveCrewInfo";

    //查询剧组用户列表
    public static String obtainCrewUserList = BASEURL + "/interface/userFacade/obtainCrewUserList";

    //更新申请加入剧组信息
    public static String auditEnterApply = BASEURL + "/interface/userFacade/auditEnterApply";

    //    判断密码是否正确
    public static String checkPassword = BASEURL + "/interface/financeFacade/checkPassword";

    //手机号获取用户信息
    public static String USER_BY_PHONE = BASEURL + "/interface/userFacade/obtainUserByPhone";

    //    添加用户到剧组
    public static String ADD_USER_TO_CREW = BASEURL + "/interface/userFacade/addUserToCrew";

    //    获取用户组
    public static String obtainGroupUserList = BASEURL + "/interface/userFacade/obtainGroupUserList";

    //    修改用户状态
    public static String modifyUserStatus = BASEURL + "/interface/userFacade/updateUserStatus";

    //    查看用户信息
    public static String obtainCrewUserInfo = BASEURL + "/interface/userFacade/obtainCrewUserInfo";

    //    用户部门职责调整
    public static String saveUserAuthInfo = BASEURL + "/interface/userFacade/saveUserAuthInfo";

    //添加演员
    public static String saveActorUserCrewRoleRelation=BASEURL+"/interface/userFacade/saveActorUserCrewRoleRelation";

    //    用户职位调整
    public static String saveUserRoleInfo = BASEURL + "/interface/userFacade/saveUserRoleInfo";

    //使用协议地址
    public static String agreement = BASEURL + "/userManager/toAgreementPage";

    //关于我们
    public static String about = BASEURL + "/userManager/toAboutUsPage";

    /**
     * 获取工作经历列表
     */
    public static String get_workexper_userinfo = BASEURL + "/interface/work/obtainWorkExperAndUserInfo";
    /**
     * 删除工作经历
     */
    public static String delete_workexper = BASEURL + "/interface/work/deleteWorkExper";
    /**
     * 保存修改后的工作经历
     */
    public static String save_workexper = BASEURL + "/interface/work/saveWorkExperience";
    /**
     * 获取组队信息列表
     */
    public static String get_group_message_list = BASEURL + "/interface/teaminfo/obtainTeamList";
    /**
     * 删除组队信息的接口
     */
    public static String delete_group_message = BASEURL + "/interface/teaminfo/deleteTeamInfo";
    /**
     * 查看组队信息详情的接口
     */
    public static String group_detail = BASEURL + "/interface/teaminfo/obtainTeamInfo";

    /**
     * 剧组详情接口
     */
    public static String CREW_INFO = BASEURL + "/interface/crewFacade/obtainCrewInfo";

    /**
     * 保存招聘信息到的接口
     */
    public static String SAVE_GROUP_MESSAGE = BASEURL + "/interface/teaminfo/saveTeamInfo";
    /**
     * 保存招聘岗位的接口
     */
    public static String save_group_message_recruitment = BASEURL + "/interface/teaminfo/savePositionInfo";

    /**
     * app 剧媒页的数据接口
     */
    public static String main_page_info = BASEURL + "/interface/communityIndex/obtainIndexData";
    /**
     * 获取咨询详情的接口
     */
    public static String get_information_detail = BASEURL + "/appIndex/toNewsInfoPage";
    /**
     * 保存招寻信息的接口
     */
    public static String save_find_position = BASEURL + "/interface/searchTeam/saveSearchTeamInfo";
    /**
     * 获取招寻信息列表(招寻)
     */
    public static String get_find_group_list = BASEURL + "/interface/searchTeam/obtainSearchTeamList";
    /**
     * 获取招寻信息列表(招寻组用户个人寻信息)
     */
    public static String find_group_info_detail = BASEURL + "/interface/searchTeam/obtainSearchUserInfo";
    /**
     * 获取招寻组信息的详情接口（招寻组）
     */
    public static String find_group_info_detail2 = BASEURL + "/interface/searchTeam/obtainUserInfoAndExperience";
    /**
     * 获取队伍或者个人信息（招寻和组队列表）
     */
    public static String information_list = BASEURL + "/interface/applyCaseFacade/obtainApplyCaseList";
    /**
     * 举报入口的接口
     */
    public static String report = BASEURL + "/interface/teaminfo/addReportInfo";

    /**
     * 收藏接口
     */
    public static String save_collect = BASEURL + "/interface/teaminfo/addOrCancleStore";

    /**
     * 投递简历的接口
     */
    public static String app_curriculum_vitae = BASEURL + "/interface/teaminfo/addApplyTeamInfo";

    /**
     * 获取题材接口
     */
    public static String get_ticai = BASEURL + "/interface/indexFacade/obtainSubjects";

    //检查剧本更新信息的接口
    public static String check_up = BASEURL + "/interface/scenarioFacade/checkScenarioHasUpdate";

    //加载剧本更新信息的接口
    public static String loading_scenario = BASEURL + "/interface/scenarioFacade/downloadScenarioInfo";

    //获取个人财务信息的接口
    public static String personal_financeData = BASEURL + "/interface/financeFacade/obtainPersonalFinanceData";
    //获取科目细节列表
    public static String finance_sub = BASEURL + "/interface/financeFacade/obtainFinanceSubjSettleInfo";
    /**
     * 获取部门的接口
     */
    public static String get_branch_duty_list = BASEURL + "/interface/indexFacade/obtainDuties";
    /**
     * 根据部门获取职责的接口
     */
    public static String get_duty_by_branchid = BASEURL + "/interface/indexFacade/obtainDutiesByParentIds";
    /**
     * (剧组)根据部门获取职责的接口
     */
    public static String OBTAIN_DUTIES_FOR_CREW = BASEURL + "/interface/indexFacade/obtainDutiesForCrew";
    /**
     * 获取通告单列表的接口
     */
    public static String get_notice_list = BASEURL + "/interface/noticeFacade/obtainCalendarNoticeList";

    /**
     * This is built the same way as get_notice_list just above it, and its path differs from that
     * one only by the ForClip suffix on the noticeFacade action:
     * /interface/noticeFacade/obtainCalendarNoticeListForClip instead of
     * /interface/noticeFacade/obtainCalendarNoticeList. Callers therefore pick between the two
     * lists by choosing the field, not by any parameter added here. Like the other non-final
     * fields, it keeps whatever base address was in effect when the class initialized.
     */
    public static String getCalendarNoticeListForClip = BASEURL + "/interface/noticeFacade/obtainCalendarNoticeListForClip";
    /**
     * 获取通告单详情的接口
     */
    public static String get_notice_detail = BASEURL + "/interface/noticeFacade/obtainNoticeDetail";
    /**
     * 获取消息列表的接口
     */
    public static String get_messages_list = BASEURL + "/interface/messageInfoFacade/obtainMessageList";
    /**
     * 删除消息列表的接口
     */
    public static String delete_messges = BASEURL + "/interface/messageInfoFacade/deleteMessage";
    /**
     * 修改消息状态的接口
     */
    public static String read_message = BASEURL + "/interface/messageInfoFacade/readMessage";
    /**
     * 获取演员拍摄进度详情（详单）的接口
     */
    public static String get_actor_jindu_detail = BASEURL + "/interface/viewRoleFacade/obtainViewRoleShootDetail";
    /**
     * 获取天气的接口
     */
    public static String get_Weather = BASEURL + "/interface/weatherFacade/obtainWeatherInfo";
    //关联演员和剧组的接口
    public static String save_guanlian_juese=BASEURL+"/interface/userFacade/saveActorUserCrewRoleRelation";

    //检查新消息的接口
    public static String check_new_message = BASEURL + "/interface/messageInfoFacade/checkHasNewMessage";

    //获取出入科目的信息
    public static String get_in_out_detail = BASEURL + "/interface/getCostFacade/obtainFinanceRunnigAccount";

    //获取收付款的信息
    public static String get_shou_fu_info = BASEURL + "/interface/getCostFacade/obtainRunnigAccountSearchData";

    //根据科目编号和科目名称查询出其下的一级子科目编号
    public static String searchFinanceSubject = BASEURL + "/interface/financeSubjectFacade/searchFinanceSubject";
    /**
     * 修改个人信息
     */
    public static String up_profile = BASEURL + "/interface/userFacade/updateProfile";

    /**
     * 组队信息删除招聘岗位的接口
     */
    public static String deleteTeamPosition = BASEURL + "/interface/teaminfo/deleteTeamPosition";


    /**
     * 提交开工反馈余单推送的反馈信息的接口
     */
    public static String feedbackNoticePush = BASEURL + "/interface/noticeFacade/feedbackNoticePush";

    /**
     * 组招两用 删除招聘或者招寻信息的接口
     **/
    public static String deleteFindTeamInfo = BASEURL + "/interface/searchTeam/deleteSearchTeam";

    /**
     * 分享通告单的地址
     */
    public static String shareNoticeUrl = BASEURL + "/notice/appIndex/toNoticeSharePage";

    /**
     * 剧组 -- 拍摄进度接口
     */
    public static String crew_shoot_schedule = BASEURL + "/interface/viewInfoFacade/obtainViewStatisticInfo";

    /**
     * 拍摄地统计
     */
    public static String crew_shoot_schedule_address = BASEURL + "/interface/viewInfoFacade/obtainShootStatisticInfo";

    //查询实地场景列表
    public static String obtainSceneViewList = BASEURL + "/interface/sceneViewFacade/obtainSceneViewList";

    //查询彩排场次详情
    public static String obtainSceneViewInfo = BASEURL + "/interface/sceneViewFacade/obtainSceneViewInfo";

    //保存彩排场次
    public static String saveSceneViewInfo = BASEURL + "/interface/sceneViewFacade/saveSceneViewInfo";

    //删除彩排场次的某一天
    public static String deleteShootDate = BASEURL + "/interface/sceneViewFacade/deleteShootDate";

    //删除某一个场次
    public static String deleteSceneViewInfo = BASEURL + "/interface/sceneViewFacade/deleteSceneViewInfo";

    //获取车辆信息的列表
    public static String get_car_info_list = BASEURL + "/interface/carInfoFacade/obtainCarInfoList";
    //获取车辆工作信息的列表
    public static String get_oil_list = BASEURL + "/interface/carInfoFacade/obtainCarWorkList";
    //删除车辆信息接口
    public static String delete_car_info = BASEURL + "/interface/carInfoFacade/deleteCarInfo";
    //获取车辆最大号的接口
    public static String get_car_num = BASEURL + "/interface/carInfoFacade/obtainMaxCarNo";
    //上传车辆信息的接口
    public static String save_car_info = BASEURL + "/interface/carInfoFacade/saveCarInfo";
    //保存车辆工作票数据的接口
    public static String save_car_work_info = BASEURL + "/interface/carInfoFacade/saveCarWorkInfo";
    //删除车票的接口
    public static String delete_car_work_info = BASEURL + "/interface/carInfoFacade/deleteCarWorkInfo";
    //获取住宿信息的接口
    public static String getInHotelList = BASEURL + "/interface/hotelInfoFacade/obtainHotelList";
    //查看住宿详情的接口
    public static String getHotelDetail = BASEURL + "/interface/hotelInfoFacade/obtainHotelDetailInfo";
    //保存入住信息
    public static String saveCheckinHotelInfo = BASEURL + "/interface/hotelInfoFacade/saveCheckinHotelInfo";
    //获取住宿费用列表
    public static String getInHotelCostList = BASEURL + "/interface/inhotelCostFacade/obtainInhotelCostList";
    //获取人员住宿的信息
    public static String getInhotelPeopleList = BASEURL + "/interface/inhotelCostFacade/obtainInhotelPeopleList";

    //获取酒店名称下拉列表
    public static String getHotelNameList = BASEURL + "/interface/hotelInfoFacade/obtainHotelNameList";
    //添加经费修改油钱的接口
    public static String getOilMoneyList = BASEURL + "/interface/carInfoFacade/obtainOilMoneyList";

    //获取一天内车辆的工作记录列表
    public static String getDayCarWorkList = BASEURL + "/interface/carInfoFacade/obtainDayCarWorkList";

    //查询统计
    public static String QUERY_STATISTICS = BASEURL + "/interface/carOilConsumptionFacade/queryStatistics";

    //保存车辆，用油量
    public static String SAVE_OIL_CONSUMPTION = BASEURL + "/interface/carOilConsumptionFacade/saveOilConsumption";

    //用油量查询
    public static String QUERY_OIL_CONSUMPTION_LIST = BASEURL + "/interface/carOilConsumptionFacade/queryOilConsumptionList";

    //获取餐费列表
    public static String obtainCaterList = BASEURL + "/interface/caterFacade/obtainCaterList";

    //获取某一天的餐费详情数据的接口
    public static String obtainDayCaterInfo = BASEURL + "/interface/caterFacade/obtainDayCaterInfo";

    //获取餐费某一天的详情接口
    public static String obtainDayCaterANDMONEYBYDATE = BASEURL + "/interface/caterFacade/obtainCaterAndMoneyByDate";

    //删除某一单详单
    public static String deleteCaterDetailInfo = BASEURL + "/interface/caterFacade/deleteCaterDetailInfo";

    //保存餐费
    public static String saveCaterInfo = BASEURL + "/interface/caterFacade/saveCaterInfo";

    //删除餐费整天的接口
    public static String deleteCaterInfo = BASEURL + "/interface/caterFacade/deleteCaterInfo";

    //添加餐费获取提示文本的接口
    public static String obtainDropDownData = BASEURL + "/interface/caterFacade/obtainDropDownData";

    //餐费上传添加详情信息的数据
    public static String saveCaterDetailInfo = BASEURL + "/interface/caterFacade/saveCaterDetailInfo";

    //保存餐补的信息
    public static String SAVE_MEAL_ALLOWANCE = BASEURL + "/interface/caterFacade/saveMealAllowance";

    //删除餐补的信息
    public static String DELETE_MEAL_ALLOWANCE = BASEURL + "/interface/caterFacade/deleteMealAllowance";

    //删除住宿信息某天的信息
    public static String deleteCheckinHotelInfo = BASEURL + "/interface/hotelInfoFacade/deleteCheckinHotelInfo";

    //删除住宿信息
    public static String deleteHotelInfo = BASEURL + "/interface/hotelInfoFacade/deleteHotelInfo";

    //添加经费住宿记录的接口
    public static String saveHotelInfo = BASEURL + "/interface/hotelInfoFacade/saveHotelInfo";
    //获取联系人列表
    public static String obtainContactNameList = BASEURL + "/interface/hotelInfoFacade/obtainDropDownData";

    //获取集场列表
    public static String obtainViewList = BASEURL + "/interface/viewInfoFacade/obtainViewList";

    //app更新版本的接口
    public static String up_app = BASEURL + "/interface/androidVersionInfoFacade/obtainNewestVersionInfo";

    //会话列表接口
    public static String obtainFeedbackUserList = BASEURL + "/interface/feedbackFacade/obtainFeedbackUserList";

    //获取用户反馈的接口
    public static String obtainUserFeedbackList = BASEURL + "/interface/feedbackFacade/obtainUserFeedbackList";
    //回复用户问题
    public static String replyFeedback = BASEURL + "/interface/feedbackFacade/replyFeedback";

    //下载附件
    public static String downloadAttachment=BASEURL+"/interface/attachFacade/downloadAttachment";

    //下载通告附件
    public static String downloadNoticeAttachment=BASEURL+"/interface/attachFacade/downloadNoticeAttachment";

    //获取剧组用户部门
    public static String obtainCrewUserGroupList=BASEURL+"/interface/userFacade/obtainCrewUserGroupList";

    //获取币种信息接口
    public static String obtainCurrencyList=BASEURL+"/interface/financeFacade/obtainCurrencyList";

    // 新建或修改报销单
    public static String saveReceiptInfo=BASEURL+"/interface/receiptInfoFacade/saveReceiptInfo";

    // 报销单列表（全部）
    public static String obtainReceiptList=BASEURL+"/interface/receiptInfoFacade/obtainReceiptList";
    // 待审批列表
    public static String MY_RECEIPT_LIST =BASEURL+ "/interface/receiptInfoFacade/obtainMyReceiptList";
    // 已处理列表
    public static String FINISH_RECEIPT_LIST =BASEURL+ "/interface/receiptInfoFacade/obtainFinishReceiptList";
    //待办列表
    public static String OBTAIN_WAITRECEIPTLIST =BASEURL+ "/interface/receiptInfoFacade/obtainWaitReceiptList";

    // 获取报销单详情
    public static String obtainReceiptDetailInfo=BASEURL+"/interface/receiptInfoFacade/obtainReceiptDetailInfo";

    // 审批报销单
    public static String approveReceipt=BASEURL+"/interface/receiptInfoFacade/approveReceipt";
    //撤销申请
    public static String revokeReceipt=BASEURL+"/interface/receiptInfoFacade/revokeReceipt";
    //重新激活
    public static String activeReceipt=BASEURL+"/interface/receiptInfoFacade/activeReceipt";
    // 审批人改签
    public static String addApprover=BASEURL+"/interface/receiptInfoFacade/addApprover";

    // 删除报销单
    public static String deleteReceipt=BASEURL+"/interface/receiptInfoFacade/deleteReceipt";

    // 查询是否有待审批的报销单
    public static String checkHasToApprovalReceipt=BASEURL+"/interface/receiptInfoFacade/checkHasToApprovalReceipt";


    // 保存剧照相册

    public static String saveCrewPictureGroupInfo =BASEURL+ "/interface/crewPictureFacade/saveCrewPictureGroupInfo";

    // 获取剧照分组列表
    public static String obtainCrewPictureGroupList =BASEURL+ "/interface/crewPictureFacade/obtainCrewPictureGroupList";
    //删除剧照分柜
    public static String deleteCrewPictureGroup =BASEURL+ "/interface/crewPictureFacade/deleteCrewPictureGroup";
    // 详情列表
    public static String obtainCrewPictureGroupDetail =BASEURL+ "/interface/crewPictureFacade/obtainCrewPictureGroupDetail";

    //移动图片
    public static String movePicture=BASEURL+"/interface/crewPictureFacade/movePicture";

    //设置分柜密码
    public static String updatePictureGroupPassword=BASEURL+"/interface/crewPictureFacade/updatePictureGroupPassword";

    //获取房型列表
    public static String obtainRoomTypeList=BASEURL+"/interface/hotelInfoFacade/obtainRoomTypeList";

    //获取权限列表
    public static String obtainCrewAuthList=BASEURL+"/interface/authorityFacade/obtainCrewAuthList";

    //获取权限用户列表
    public static String obtainAuthUserList=BASEURL+"/interface/userFacade/obtainAuthUserList";

    //修改附件名称
    public static  String updateAttachmentPictureName=BASEURL+"/interface/crewPictureFacade/updateAttachmentPictureName";

    //获取角色信息和拍摄统计
    public static String obtainRoleInfoAndShootStat=BASEURL+"/interface/viewRoleFacade/obtainRoleInfoAndShootStat";

    //获取剪辑进度详情列表
    public static String obtainCutViewStatistic =BASEURL+ "/interface/cutViewFacade/obtainCutViewStatistic";

    //统计页面
    public static String toCutViewDayStatisticPage =BASEURL+ "/cutViewStatisticManager/appIndex/toCutViewDayStatisticPage";

    //剪辑进度条的更新
    public static String updateCrewCutInfo =BASEURL+ "/interface/cutViewFacade/updateCrewCutInfo";

    //删除 剧组联系人接口
    public static String deleteCrewContact =BASEURL+ "/interface/crewContactFacade/deleteCrewContact";

    //获取酒店名称列表
    public static String obtainHotelList =BASEURL+ "/interface/hotelManageFacade/obtainHotelList";

    //获取住宿费用拍摄过程    DateSettlePriceActivity
    public static String obtainTotleMessage =BASEURL+ "/interface/hotelManageFacade/obtainTotleMessage";

    //获取费用详情页累计结算    DateSettlePriceActivity
    public static String toRoomPriceCoun =BASEURL+ "/hotelCheckManager/appIndex/toRoomPriceCount";

    //获取费用详情标题列表    DateSettlePriceActivity
    public static String obtainLivingPriceCount =BASEURL+ "/interface/hotelManageFacade/obtainLivingPriceCount";

    //费用结算根据人名查询    DateSettlePriceActivity
    public static String obtainLogInfoByPeopleAndDate =BASEURL+ "/interface/hotelManageFacade/queryLogCheckInfoByFilter";

    //住宿详情保存或更新酒店住宿
    public static String saveOrUpdatehotelInfo =BASEURL+ "/interface/hotelManageFacade/saveOrUpdatehotelInfo";

    //删除酒店
    public static String deleteHotelById =BASEURL+ "/interface/hotelManageFacade/deleteHotelById";

    //查询住宿详情
    public static String obtainCheckInHotelInfoList =BASEURL+ "/interface/hotelManageFacade/obtainCheckInHotelInfoList";

    //住宿详情根据名字查询入住信息
    public static String obtainLiveInfoByNameAndDate =BASEURL+ "/interface/hotelManageFacade/obtainLiveInfoByNameAndDate";

    //获取入住详情列表
    public static String obtainCheckInDetailList =BASEURL+ "/interface/hotelManageFacade/obtainCheckInDetailList";

    //删除房间和入住信息
    public static String deleteCheckInByRoomNo =BASEURL+ "/interface/hotelManageFacade/deleteCheckInByRoomNo";

    //更新入住信息
    public static String updateCheckInfo =BASEURL+ "/interface/hotelManageFacade/updateCheckInfo";

    //延期未入住接口
    public static String obtainMobileNotLivingList =BASEURL+ "/interface/hotelManageFacade/obtainMobileNotLivingList";

    //选择人员点击入住接口
    public static String movingInRoom =BASEURL+ "/interface/hotelManageFacade/movingInRoom";

    //延期未入住选择延期入住时间
    public static String countNotLiveName=BASEURL+ "/interface/hotelManageFacade/countNotLiveName";

    //点击退房按钮
    public static String movingOutRoom=BASEURL+ "/interface/hotelManageFacade/movingOutRoom";

    //经费累计结算时间列表
    public static String LOG_TITLE_LIST=BASEURL+ "/interface/hotelManageFacade/obtainLogTitleList";

    //住宿信息入住列表
    public static String obtainMobileCheckInList=BASEURL+ "/interface/hotelManageFacade/obtainMobileCheckInList";

    //修正房型价格
    public static String updateBatchRoomInfo=BASEURL+ "/interface/hotelManageFacade/batchSetRoomInfo";

    //修改入住信息
    public static String BATCH_UPDATE_CHECK_IN_INFO=BASEURL+ "/interface/hotelManageFacade/batchUpdateCheckInInfo";

    //查询已入住信息
    public static String QUERY_ALREADY_STAY=BASEURL+ "/interface/hotelManageFacade/queryAlreadyStayInfo";

    //添加入住信息
    public static String addBatchCheckInInfo=BASEURL+ "/interface/hotelManageFacade/addBatchCheckInInfo";

    //点击右侧某一天的列表
    public static String obtainMobileDetailList=BASEURL+ "/interface/hotelManageFacade/obtainMobileDetailList";

    //入住信息清档
    public static String CLEAR_DATE=BASEURL+ "/interface/hotelManageFacade/clearCheckInInfoOutDate";

    //查询功能房入住列表
    public static  String queryFunctionRoomList=BASEURL+"/interface/hotelManageFacade/queryFunctionRoomList";

    //查询入住人员或未入住人员或全部人员列表以及通过筛选项进行筛选
    public static String obtainMobileNoLiveOrAllLiveList=BASEURL+"/interface/hotelManageFacade/obtainMobileNoLiveOrAllLiveList";

    //功能房名称验证
    public static String checkFunctionName=BASEURL+"/interface/hotelManageFacade/checkFunctionName";

    //房间详情页按人员分类列表
    public static String obtainLiveListByPeople=BASEURL+"/interface/hotelManageFacade/obtainLiveListByPeople";

    //添加延期入住页面人员列表接口
    public static String obtainContectSelectList=BASEURL+"/interface/hotelManageFacade/obtainContectSelectList";

    //点击延期入住接口
    public static String mobileContactCheckIn=BASEURL+"/interface/hotelManageFacade/mobileContactCheckIn";

    //更新住宿信息
    public static String updateOrDeleteCheckInInfo=BASEURL+"/interface/hotelManageFacade/saveCheckInInfo";

    //删除入住信息
    public static String DELETE_CHECK_IN_INFO=BASEURL+"/interface/hotelManageFacade/deleteCheckInInfo";

    //状态冲突修正
    public static String obtainConflictUpdate=BASEURL+"/interface/hotelManageFacade/obtainConflictUpdate";

    //入住信息和费用详情结算人员
    public static String updateBatchCheckInfo=BASEURL+"/interface/hotelManageFacade/updateBatchCheckInfo";

    //查询房间信息
    public static String QUERY_ROOM_INFO=BASEURL+"/interface/hotelManageFacade/queryRoomInfo";

    //保存房间信息
    public static String SAVE_ROOM_INFO=BASEURL+"/interface/hotelManageFacade/saveRoomInfo";

    //获取拍摄剧本拍摄地列表
    public static String obtainAllShootLocation=BASEURL+"/interface/ScheduleFacade/obtainAllShootLocation";

    //获取拍摄日程单列表
    public static String obtainShootScheduleList=BASEURL+"/interface/ScheduleFacade/obtainShootScheduleList";

    //获取演员下拉列表
    public static String ObtainRoleNameList=BASEURL+"/interface/ScheduleFacade/ObtainRoleNameList";

    //根据演员名字找到录制计划
    public static String ObtainPlanListByRoleName=BASEURL+"/interface/ScheduleFacade/ObtainPlanListByRoleName";

    //地点下拉列表
    public static String ObtainLocationList=BASEURL+"/interface/ScheduleFacade/ObtainLocationList";

    //根据地点名称查询出录制计划
    public static String ObtainPlanListByLocation=BASEURL+"/interface/ScheduleFacade/ObtainPlanListByLocation";

    //计划列表
    public static String ObtainPlanList=BASEURL+"/interface/ScheduleFacade/ObtainPlanList";

    //日程单列表
    public static String ObtainPlayDetailList=BASEURL+"/interface/ScheduleFacade/ObtainPlayDetailList";

    //获取场次内容
    public static String ObtainViewContentById=BASEURL+"/interface/ScheduleFacade/ObtainViewContentById";

    //查询场次演员列表
    public static String QUERYVIEWACTORLIST=BASEURL+"/interface/makeupInfoFacade/queryViewActorList";

    //查询某一个演员详情
    public static String QUERYACTORINFOBYID=BASEURL+"/interface/makeupInfoFacade/queryActorInfoById";

    //保存演员详情演员详情
    public static String SAVE_ACTOR_INFO=BASEURL+"/interface/makeupInfoFacade/saveActorInfo";

    //更新演员头围身围信息
    public static String UPDATE_AGE_HEAD=BASEURL+"/interface/makeupInfoFacade/updateAgeOrHeadSize";

    //查询化妆场次列表及其状态
    public static String IS_MAKEUP=BASEURL+"/interface/makeupInfoFacade/queryViewListAndIsMakeup";

    //保存化妆信息
    public static String SAVE_MAKEUP_VIEW=BASEURL+"/interface/makeupInfoFacade/saveMakeUpView";

    //查询化妆信息
    public static String QUERY_ATTACHMENT_LIST=BASEURL+"/interface/makeupInfoFacade/queryAttachmentList";

    //根据化妆id删除化妆信息
    public static String DELETE_MAKEUP_INFO=BASEURL+"/interface/makeupInfoFacade/deleteMakeUpInfo";

    //化妆图片上传
    public static String UPLOAD_MAKEUP=BASEURL+"/interface/makeupInfoFacade/uploadMakeup";

    //上传化妆图片
    public static String UPLOAD_MAKEUP_PICTURE=BASEURL+"/interface/makeupInfoFacade/uploadMakeupPicture";

    //删除化妆图片
    public static String DELETE_MAKEUP_PICTURE=BASEURL+"/interface/makeupInfoFacade/deleteMakeupPicture";

    //查询接戏列表
    public static String QUERY_PICKUP_INFO_LIST=BASEURL+"/interface/makeupInfoFacade/queryPickupInfoList";

    //接戏详情
    public static String QUERY_PICKUP_DETAIL=BASEURL+"/interface/makeupInfoFacade/queryPickupdDetails";

    //获取接戏人员列表
    public static String QUERY_ROLES_BY_VIEW_ID=BASEURL+"/interface/makeupInfoFacade/queryRoleIdByViewId";

    //接戏图片上传
    public static String UPLOAD_PICKUP_PICTURE=BASEURL+"/interface/makeupInfoFacade/uploadPickupPicture";

    //化妆综合排查
    public static String QUERY_VIEW_AND_MAKEUP_LIST=BASEURL+"/interface/makeupInfoFacade/queryViewAndMakeupList";

    //查询场次筛选条件
    public static String QUERY_VIEW_FILTER_DTO=BASEURL+"/interface/makeupInfoFacade/queryViewFilterDto";

    //调度列表信息
    public static String DISPATCH_LIST_INFO=BASEURL+"/interface/carDispatchFacade/objectDispatchListInfo";

    //改变调度状态
    public static String UPDATE_DISPATCH_LIST_INFO=BASEURL+"/interface/carDispatchFacade/updateStatus";

    //订单详情中完成按钮
    public static String UPDATE_OK_STATE=BASEURL+"/interface/carDispatchFacade/updateOkStatus";

    //保存车辆调度
    public static String SAVE_CAR_DISPATCH=BASEURL+"/interface/carDispatchFacade/saveCarDispatchList";

    //根据id查找当前排班详情
    public static String CAR_DISPATCH_INFO=BASEURL+"/interface/carDispatchFacade/objectOnecarDispatchMap";

    //删除当前车辆调度信息
    public static String DELETE_CAR_INFO=BASEURL+"/interface/carDispatchFacade/deleteCarDispatch";

    //司机端调度车辆列表
    public static String DRIVER_DISPATCH_LIST=BASEURL+"/interface/carDispatchFacade/objectDriverDispatchListInfo";

    //修改时间
    public static String ADD_TRACK=BASEURL+"/interface/carDispatchFacade/updatecarDriverDispatchTime";

    //获取司机调度时间
    public static String DRIVER_DISPATCH_TIME=BASEURL+"/interface/carDispatchFacade/objectDriverDispatchTime";

    //首页根据轨迹状态查询
    public static String QUERY_DISPATCH_BY_STATUS=BASEURL+"/interface/carDispatchFacade/querycarDispatchByStatus";

    //调度列表
    public static String CAR_DISPATCH_FACADE=BASEURL+"/interface/carDispatchFacade/obtainCarInfoList";

    //查询轨迹
    public static String QUERY_TRACK=BASEURL+"/interface/carDispatchFacade/queryTrack";

    //查询轨迹标签
    public static String QUERY_TRACK_TAG=BASEURL+"/interface/carDispatchFacade/objectDispatchBaiduLog";

    //查询车辆列表
    public static String ALL_CAR_INFO=BASEURL+"/interface/carDispatchFacade/objectAllCarInfo";

    //根据系统角色查询人
    public static String INFO_BY_SYSROLE=BASEURL+"/interface/carDispatchFacade/objectInfoBySysrole";

    //保存车辆和司机和拍摄人关系
    public static String RELEVANT_USERS=BASEURL+"/interface/carDispatchFacade/saveCarAndDriveRela";

    //支付结果通知页面
    public static String SOCIAL_PAY_SUCCEED=BASEURL+"/wapPayManager/appIndex/toNotifyURLPage";


    //查询演员
    public static String QUERY_VIEW_ROLE_LIST=BASEURL+"/interface/clothingInfoFacade/queryViewRoleList";

    //查询演员详情
    public static String QUERY_ACTOR_INFO_BY_ID=BASEURL+"/interface/clothingInfoFacade/queryActorInfoById";

    //查询是否服装场次列表
    public static String QUERY_CLOTHES_SCREEN=BASEURL+"/interface/clothingInfoFacade/queryViewListAndIsClothing";

    //保存服装场次
    public static String SAVE_CLOTHING_VIEW=BASEURL+"/interface/clothingInfoFacade/saveClothingView";

    //查询服装详情信息
    public static String QUERY_CLOTHES_ATTACHMENT_LIST=BASEURL+"/interface/clothingInfoFacade/queryAttachmentList";

    //保存服装信息
    public static String SAVE_CLOTHING_INFO=BASEURL+"/interface/clothingInfoFacade/saveClothingInfo";

    //删除服装信息
    public static String DELETE_CLOTHING_INFO=BASEURL+"/interface/clothingInfoFacade/deleteClothingInfo";

    //上传服装图片
    public static String UPLOAD_CLOTHING_PICTURE=BASEURL+"/interface/clothingInfoFacade/uploadClothingPicture";

    //查询服装详情场次（新）
    public static String VIEW_AND_CLOTHING=BASEURL+"/interface/clothingInfoFacade/queryViewAndClothingList";

    //获取接戏列表
    public static String PICK_UP_INFO_LIST=BASEURL+"/interface/makeupInfoFacade/obtainPickupInfoList";

    //接戏详情
    public static String PICK_UP_DETAILS=BASEURL+"/interface/makeupInfoFacade/obtainPickupDetails";

    //上传接戏图片
    public static String UPLOAD_PICK_UP_PICTURE=BASEURL+"/interface/makeupInfoFacade/uploadPickupPicture";

    //删除接戏信息
    public static String DELETE_PICKUP_INFO=BASEURL+"/interface/makeupInfoFacade/deletePickUpInfo";

    //保存接戏信息
    public static String SAVE_PICKUP_INFO=BASEURL+"/interface/makeupInfoFacade/savePickupInfo";

    //更新图片备注
    public static String UPDATE_PIC_REMARK=BASEURL+"/interface/makeupInfoFacade/updatePicRemark";

    // 获取用户剧组列表
    public static String OBTAIN_USER_CREW_LIST = BASEURL + "/interface/ActorFacade/obtainUserCrewList";
    // 获取评分演员
    public static String OBTAIN_PERSON_INFO = BASEURL + "/interface/ActorFacade/obtailToEvaPersonInfo";
    // 保存评分结果
    public static String SAVE_PRAISE = BASEURL + "/interface/ActorFacade/savePraise";
    // 获取车辆列表的信息
    public static String OBTAIN_CAR_INFO_LIST = BASEURL + "/interface/carHireFacade/obtainCarInfoList";
    // 获取供应商与类型
    public static String OBTAIN_CODE_TABLE = BASEURL + "/interface/carHireFacade/obtainCodeTable";

    //    保存签署合同
    public static String SAVE_CAR_HIRE_Info = BASEURL + "/interface/carHireFacade/saveCarHireInfo";

    //    获取案例瀑布列表图案
    public static String CASE_IMAGE = BASEURL + "/interface/applyCaseFacade/obtainApplyCaseImageList";

    //    获取劳务通告单数据
    public static String WORK_ATTENDANCE_INFO = BASEURL + "/interface/clipFacade/obtainWorkerAttendanceInfo";

    //    保存劳务通告单信息
    public static String SAVE_WORKER_ATTENDANCE_INFO = BASEURL + "/interface/clipFacade/saveWorkerAttendanceInfo";

    //    删除劳务通告单信息
    public static String DELETE_WORKER_ATTENDANCE_INFO = BASEURL + "/interface/clipFacade/deleteWorkerAttendanceInfo";

    //    获取分镜列表
    public static String STORYBOARD_LIST = BASEURL + "/interface/storybordFacade/obtainStorybordist";

    //    获取相邻分镜信息
    public static String NEAR_STORYBOARD_INFO = BASEURL + "/interface/storybordFacade/obtainNearStorybordInfo";

    //    获取分镜信息
    public static String STORYBOARD_INFO = BASEURL + "/interface/storybordFacade/obtainStorybordInfo";

    //    加载分镜码表
    public static String LOAD_CODE_TABLE = BASEURL + "/interface/storybordFacade//loadCodeTable";

    //报销审批模板
    public static String QUERY_APPROVAL_TMP= BASEURL + "/interface/receiptInfoFacade/queryApproverTmp";
    //报销审批模板配置保存
    public static String SAVE_APPROVAL_TMP= BASEURL + "/interface/receiptInfoFacade/saveApproverTmpInfo";

    //获取货期项目工种列表
    public static String HUOQI_TYPE_JOBCONTENT= BASEURL + "/interface/lateStage/list";

    //获取货期项目详情
    public static String HUOQI_PROJECT_DETAILS= BASEURL + "/interface/lateStage/info";

    //修改进度条
    public static String HUOQI_MODIFY_PROGRESSBAR= BASEURL + "/interface/lateStage/updateRate";

    //新建或修改工作计划
    public static String HUOQI_WORK_PLAN_ADD= BASEURL + "/interface/lateStage/update";

    //新建或修改实际完成
    public static String HUOQI_ACTUAL_COMPLE_ADD= BASEURL + "/interface/lateStage/updateItem";

    //删除工作计划
    public static String HUOQI_WORK_PLAN_DELETE= BASEURL + "/interface/lateStage/delete";

    //删除实际完成与附件
    public static String HUOQI_ACTUAL_COMPLETION_DELETE= BASEURL + "/interface/lateStage/deleteItems";

    //上传附件
    public static String HUOQI_ACTUAL_COMPLETION_UPLOAD= BASEURL + "/interface/attachFacade/uploadAttachment";

    //查询附件包中的附件
    public static String HUOQI_ACTUAL_COMPLETION_UPLOAD_EXHIBITION= BASEURL + "/interface/attachFacade/queryByAttpackIdAndType";

    //单个附件删除
    public static String HUOQI_ACTUAL_COMPLETION_DELETE_EXHIBITION= BASEURL + "/interface/attachFacade/deleteAttachment";

    //删除货期项目附件包
    public static String HUOQI_ACTUAL_COMPLETION_DELETE_ACCESSORY_PACKAGE= BASEURL + "/interface/attachFacade/deleteByPackId";

    //借款单申请报销部门查询
    public static String LOAN_SLIP_DEPARTMENT= BASEURL + "/interface/receiptInfoFacade/obtainCrewDepartmentListLoan";

    //查询报销审批人和抄送人
    public static String QUERY_APPROVER_CONFIG= BASEURL + "/interface/receiptInfoFacade/queryApproverConfig";

    //查询报销申请是否关联部门信息（借款单）
    public static String OBTAIN_CREW_DEPARTMENT_LISTLOAN = BASEURL + "/interface/receiptInfoFacade/obtainCrewDepartmentListLoan";

    //查询报销申请是否关联部门信息（报销单）
    public static String OBTAIN_CREW_DEPARTMENT_LISTPAY = BASEURL + "/interface/receiptInfoFacade/obtainCrewDepartmentListPay";

    //查询报销申请收款人或借款人
    public static String QUERT_PAYEE_AND_BORROWER = BASEURL + "/interface/receiptInfoFacade/obtainAimPeople";

    //查询报销申请预算科目
    public static String BUD_GETACCOUNT_YUSUAN = BASEURL + "/interface/receiptInfoFacade/obtainSubjectList";

    //查询报销申请单合同名称
    public static String ASSOCIATED_CONTRACT = BASEURL + "/interface/receiptInfoFacade/obtainContractList";

    //查询最近的银行账户信息（报销单）
    public static String OBTAINLATES_BANKACCOUNTINFO= BASEURL + "/interface/receiptInfoFacade/obtainLatestBankAccountInfo";

    //查询最近的银行账户信息（借款单）
    public static String OBTAINLATES_BANKACCOUNTINFOFORLOAN= BASEURL + "/interface/receiptInfoFacade/obtainLatestBankAccountInfoForLoan";

    //查询收款人的银行账号等信息
    public static String USER_PAYMENT_INFORMATION= BASEURL + "/interface/paymentUserInfoFacede/queryPaymentUserInfo";

    //修改收付款信息
    public static String EDIT_PAYMENT_INFORMATION= BASEURL + "/interface/paymentUserInfoFacede/editPaymentInfo";

    //上传证件照
    public static String PAYMENT_UPLOAD_ID_PHOTO= BASEURL + "/interface/paymentUserInfoFacede/uploadIdentityPicture";

    //融云无权限用户推送融云消息
    public static String PUSH_MSG_FORREOBTAINAUTH= BASEURL + "/interface/userFacade/pushMsgForReObtainAuth";

    //剪辑统计查询
    public static String QUERY_CUT_VIEWSTATISTIC = BASEURL + "/interface/cutViewStatisticFacade/queryCutViewStatistic";

    //影视政策请求接口
    public static String FILM_TELEVISION_POLICY = BASEURL + "/interface/policy/queryPolicyList";

}
