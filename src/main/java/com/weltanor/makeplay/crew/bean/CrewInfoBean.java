package com.weltanor.makeplay.crew.bean;

/**
 * 剧组详情
 */
public class CrewInfoBean {
	/**
	 * Stays null until assigned, since a field's default is null, so read it only after checking.
	 */
	public CrewInfo crewInfo;
	/**
	 * This is a non-static inner class, so creating one directly needs an enclosing CrewInfoBean,
	 * as in outer.new CrewInfo().
	 */
	public class CrewInfo {
		/**
		 * 剧组名称
		 */
		public String crewName;
		/**
		 * 剧组号
		 */
		public int seriesNo;
		/**
		 * 图片路径
		 */
		public String picPath;
		/**
		 * 导演
		 */
		public String director;
		/**
		 * 题材
		 */
		public String subject;
		/**
		 * 开机日期
		 */
		public long startDate;
		/**
		 * 杀青日期
		 */
		public long endDate;
		/**
		 * 创建人
		 */
		public String createUser;
		/**
		 * 创建时间
		 */
		public long createTime;
		/**
		 * 拍摄地点
		 */
		public String shootlocation;
		/**
		 * 备注
		 */
		public String remark;
		/**
		 * 剧组编号
		 */
		public String crewId;
		/**
		 * 制片公司
		 */
		public String company;
		/**
		 * 剧组状态 :1 筹备期 ; 2 在拍中 ; 3 杀青 ;4 暂停,5销毁
		 */
		public int status;
		/**
		 * 是否为自办剧组 :  1自办 ;  2认领
		 */
		public int crewType;
		/**
		 * 入组密码
		 */
		public String enterPassword;
		/**
		 * 拍摄时间的开始
		 */
		public long shootStartDate;
		/**
		 * 拍摄日期的结束
		 */
		public long shootEndDate;
	}

}
