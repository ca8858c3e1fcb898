/*
 * Lists a crew's photo groups, each with its ids, title, cover picture id and password field.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class PhotoAlbumListBean {

    /**
     * crewPictureGroupList : [{"attpackId":"706cda8a61eb47d7a598a0c713a53558","attpackName":"测试组图1"}]
     */

    public List<crewPictureGroupModel> crewPictureGroupList;

    public static class crewPictureGroupModel {
        /**
         * attpackId : 706cda8a61eb47d7a598a0c713a53558
         * attpackName : 测试组图1
         * id
         * createUser
         * indexPictureId
         * picturePassword
         * pictureCount
         * sdStorePath
         */
        public String id;
        public String createUser;
        public String picturePassword;

        public String attpackId;
        public String attpackName;
        public String indexPictureId;
        /**
         * pictureCount and sdStorePath appear in the note without sample values; pictureCount is a
         * String, so it must be parsed before arithmetic.
         */
        public String pictureCount; //自己添加的字段 × 显示用
        public String sdStorePath;
    }
}
