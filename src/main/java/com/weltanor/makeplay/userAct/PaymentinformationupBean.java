/*
 * Upload response payload carrying the server path of the stored photo.
 */
package com.weltanor.makeplay.userAct;

import com.weltanor.makeplay.bean.BaseBean;

public class PaymentinformationupBean extends BaseBean {
    public String picPath;
}
