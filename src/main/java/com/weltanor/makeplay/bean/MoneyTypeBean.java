/*
 * Lists the crew's currencies, each with an id, code, name, enable and standard flags and an
 * exchange rate held as a double.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class MoneyTypeBean {


    /**
     * currencyList : [{"id":"e4aadc71e989eddfda85a0962366dbca","crewId":"19f5817f5fc3073de0a98a5371587042","code":"CNY","name":"人民币","ifStandard":true,"ifEnable":true,"exchangeRate":1},{"id":"f2ef061132d0b49895991aead30620a6","crewId":"19f5817f5fc3073de0a98a5371587042","code":"VND","name":"越南盾","ifStandard":false,"ifEnable":true,"exchangeRate":0.0003},{"id":"3ed2b64fe163c9fe8a70267179cac5a7","crewId":"19f5817f5fc3073de0a98a5371587042","code":"USD","name":"美元","ifStandard":false,"ifEnable":true,"exchangeRate":6.92}]
     */

    public List<currencyM> currencyList;


    /**
     * Non-static inner class; in the sample the standard currency has exchangeRate 1 and the
     * others, such as USD at 6.92, are given relative to it.
     */
    public class currencyM {
        /**
         * id : e4aadc71e989eddfda85a0962366dbca
         * crewId : 19f5817f5fc3073de0a98a5371587042
         * code : CNY
         * name : 人民币
         * ifStandard : true
         * ifEnable : true
         * exchangeRate : 1
         */

        public String id;
        public String crewId;
        public String code;
        public String name;
        public boolean ifStandard;
        public boolean ifEnable;
        public double exchangeRate;

    }
}
