package com.weltanor.makeplay.bean;

import java.util.List;

public class PhotoAlbumDetailBean {

    /**
     * createUser : f2f034b298b54edd98677d97d009fb8b
     * attpackId : 706cda8a61eb47d7a598a0c713a53558
     * attpackName : 测试组图1
     * id : 65b61fd03e134518acde71e1c76356b7
     * indexPictureId : c8b36160-0b7e-44d9-8340-80b707813a0d
     * picturePassword :
     */

    public String createUser;
    public String attpackId;
    public String attpackName;
    public String id;
    public String indexPictureId;
    public String picturePassword;
    /**
     * Holds the album's pictures; the other fields repeat the album entry from PhotoAlbumListBean.
     */
    public List<AttachInfoListBean> pictureList;
}
