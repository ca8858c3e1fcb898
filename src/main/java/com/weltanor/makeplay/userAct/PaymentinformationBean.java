package com.weltanor.makeplay.userAct;

/**
 * Reply of the payment information query: {success, message, data: {data: {the saved record}}}.
 * data.data is null while the user has saved nothing.
 */
public class PaymentinformationBean {
    private boolean success;
    private DataBeanX data;

    public boolean isSuccess() {
        return success;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private int id;//主键ID
        private int identityCardType;//证件类型（1:身份证;2:护照;3:台胞证;4:军官证;5:其他）
        private String identityCardNumber;
        private String bankName;
        private String bankCardNum;
        private String picPath;//证件照路径

        public int getId() {
            return id;
        }

        public int getIdentityCardType() {
            return identityCardType;
        }

        public String getIdentityCardNumber() {
            return identityCardNumber;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCardNum() {
            return bankCardNum;
        }

        public String getPicPath() {
            return picPath;
        }
    }
}
