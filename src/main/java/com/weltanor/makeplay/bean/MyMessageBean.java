/*
 * Holds one page of a user's messages with pageCount; each messageM carries text, creation time
 * and int read and type codes.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageBean extends BaseBean implements Serializable{


    public int pageCount;
    public List<messageM> messageList;

    public class messageM implements Serializable {
        public String id; //id
        public String title;//标题
        public String content;//内容
        public String createTime; //创建时间
        public int status; //是否已查看 0未查看，1已查看
        public int type; //类型 1换组提醒
    }
}
