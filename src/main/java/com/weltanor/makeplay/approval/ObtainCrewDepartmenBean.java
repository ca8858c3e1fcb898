/*
 * Response with a success flag and a list of departments, where each entry carries only its
 * roleName.
 */
package com.weltanor.makeplay.approval;

import java.util.List;

/**
 * 剧组部门列表
 */
public class ObtainCrewDepartmenBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DepartmentListBean> departmentList;

        public List<DepartmentListBean> getDepartmentList() {
            return departmentList;
        }

        public static class DepartmentListBean {
            private String roleName;

            public String getRoleName() {
                return roleName;
            }
        }
    }
}
