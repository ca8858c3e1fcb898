/*
 * Holds a detail response made of a success flag and message, one clothing record, one makeup
 * record and a list of attachment records. Each nested type has getters and setters named after
 * the sample record's keys. The clothing record, the makeup record and every attachment each carry
 * an attpackId, which is how files relate to the records; in the sample, the attachment's
 * attpackId equals the clothing record's. The nested objects and the list are null until set, so
 * reads through getClothingInfo, getMakeUpInfo or getAttachmentList need null checks.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

public class MakeUpDetailBean {

    /**
     * clothingInfo : {"id":"8b6a95da7c074c228d38dfd3bc9d75c0","clothingNo":1,"attpackId":"28619aee42b54d0588bca0fa604650c9","clothingExplain":"","clothingNum":"","crewId":"a2be59b117f943979aaaf63748da4385","createTime":1503453457000,"viewRoleId":"779fa2360efa4a88bc05b4ab84afa461"}
     * message : success
     * makeUpInfo : {"id":"8b6a95da7c074c228d38dfd3bc9d75c0","makeNo":1,"actorId":"00042183ca4242548a6586a1bcdfc05c","attpackId":"af57f6ee148c4c38bcffc4731c0eb698","makeExplain":"","makeTime":"","crewId":"a2be59b117f943979aaaf63748da4385","createTime":1503453886000,"viewRoleId":"779fa2360efa4a88bc05b4ab84afa461"}
     * success : true
     * attachmentList : [{"id":"af57f6ee148c4c38bcffc4731c0eb698","crewId":"a2be59b117f943979aaaf63748da4385","name":"案件预览.jpg","type":0,"suffix":"","size":69937,"length":0,"hdStorePath":"fg/20170912/af57f6ee148c4c38bcffc4731c0eb698.jpg","sdStorePath":"fg/20170912/af57f6ee148c4c38bcffc4731c0eb698_sd.jpg","attpackId":"28619aee42b54d0588bca0fa604650c9","note":null,"createTime":1503453886000}]
     */

    private ClothesInfoBean clothingInfo;
    private String message;
    private MakeUpInfoBean makeUpInfo;
    /**
     * success and message report the outcome; the sample has true and "success".
     */
    private boolean success;
    /**
     * The attachment records. The list may be empty and is null until set.
     */
    private List<AttachmentListBean> attachmentList;

    public ClothesInfoBean getClothingInfo() {
        return clothingInfo;
    }

    public void setClothingInfo(ClothesInfoBean clothingInfo) {
        this.clothingInfo = clothingInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MakeUpInfoBean getMakeUpInfo() {
        return makeUpInfo;
    }

    public void setMakeUpInfo(MakeUpInfoBean makeUpInfo) {
        this.makeUpInfo = makeUpInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<AttachmentListBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AttachmentListBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * A clothing record. clothingNo is an int counter (1 in the sample), while clothingNum is a
     * free-form String that is empty in the sample, so the two are not interchangeable.
     */
    public static class ClothesInfoBean {
        /**
         * id : 8b6a95da7c074c228d38dfd3bc9d75c0
         * clothingNo : 1
         * attpackId : 28619aee42b54d0588bca0fa604650c9
         * clothingExplain :
         * clothingNum :
         * crewId : a2be59b117f943979aaaf63748da4385
         * createTime : 1503453457000
         * viewRoleId : 779fa2360efa4a88bc05b4ab84afa461
         */

        private String id;
        private int clothingNo;
        private String attpackId;
        private String clothingExplain;
        private String clothingNum;
        private String crewId;
        /**
         * A long because values such as 1503453457000 exceed the int maximum of 2147483647 and
         * would overflow an int.
         */
        private long createTime;
        private String viewRoleId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getClothingNo() {
            return clothingNo;
        }

        public void setClothingNo(int clothingNo) {
            this.clothingNo = clothingNo;
        }

        public String getAttpackId() {
            return attpackId;
        }

        public void setAttpackId(String attpackId) {
            this.attpackId = attpackId;
        }

        public String getClothingExplain() {
            return clothingExplain;
        }

        public void setClothingExplain(String clothingExplain) {
            this.clothingExplain = clothingExplain;
        }

        public String getClothingNum() {
            return clothingNum;
        }

        public void setClothingNum(String clothingNum) {
            this.clothingNum = clothingNum;
        }

        public String getCrewId() {
            return crewId;
        }

        public void setCrewId(String crewId) {
            this.crewId = crewId;
        }

        /**
         * Returns the raw long; any conversion to a date is left to the caller.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getViewRoleId() {
            return viewRoleId;
        }

        public void setViewRoleId(String viewRoleId) {
            this.viewRoleId = viewRoleId;
        }
    }

    /**
     * A makeup record with the same id, crewId, createTime and viewRoleId fields as the clothing
     * record, plus actorId, makeNo and free-text makeExplain and makeTime. In the sample, both
     * records share one id and one viewRoleId.
     */
    public static class MakeUpInfoBean {
        /**
         * id : 8b6a95da7c074c228d38dfd3bc9d75c0
         * makeNo : 1
         * actorId : 00042183ca4242548a6586a1bcdfc05c
         * attpackId : af57f6ee148c4c38bcffc4731c0eb698
         * makeExplain :
         * makeTime :
         * crewId : a2be59b117f943979aaaf63748da4385
         * createTime : 1503453886000
         * viewRoleId : 779fa2360efa4a88bc05b4ab84afa461
         */

        private String id;
        private int makeNo;
        private String actorId;
        private String attpackId;
        private String makeExplain;
        /**
         * Kept as a String, empty in the sample, with no format enforced here.
         */
        private String makeTime;
        private String crewId;
        /**
         * A long for the same range reason as the clothing record: 1503453886000 does not fit in
         * an int.
         */
        private long createTime;
        /**
         * Its accessors come first in the class; declaration order has no effect.
         */
        private String viewRoleId;

        public String getViewRoleId() {
            return viewRoleId;
        }

        public void setViewRoleId(String viewRoleId) {
            this.viewRoleId = viewRoleId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMakeNo() {
            return makeNo;
        }

        public void setMakeNo(int makeNo) {
            this.makeNo = makeNo;
        }

        public String getActorId() {
            return actorId;
        }

        public void setActorId(String actorId) {
            this.actorId = actorId;
        }

        public String getAttpackId() {
            return attpackId;
        }

        public void setAttpackId(String attpackId) {
            this.attpackId = attpackId;
        }

        public String getMakeExplain() {
            return makeExplain;
        }

        public void setMakeExplain(String makeExplain) {
            this.makeExplain = makeExplain;
        }

        public String getMakeTime() {
            return makeTime;
        }

        public void setMakeTime(String makeTime) {
            this.makeTime = makeTime;
        }

        public String getCrewId() {
            return crewId;
        }

        public void setCrewId(String crewId) {
            this.crewId = crewId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * One stored file. hdStorePath and sdStorePath are relative paths, and in the sample the SD
     * path is the HD path with _sd inserted before the extension.
     */
    public static class AttachmentListBean {
        /**
         * id : af57f6ee148c4c38bcffc4731c0eb698
         * crewId : a2be59b117f943979aaaf63748da4385
         * name : 案件预览.jpg
         * type : 0
         * suffix :
         * size : 69937
         * length : 0
         * hdStorePath : fg/20170912/af57f6ee148c4c38bcffc4731c0eb698.jpg
         * sdStorePath : fg/20170912/af57f6ee148c4c38bcffc4731c0eb698_sd.jpg
         * attpackId : 28619aee42b54d0588bca0fa604650c9
         * note : null
         * createTime : 1503453886000
         */

        private String id;
        private String crewId;
        private String name;
        private int type;
        private String suffix;
        /**
         * A double even though the sample value 69937 is whole, so callers wanting a whole number
         * must round or cast.
         */
        private double size;
        private int length;
        private String hdStorePath;
        private String sdStorePath;
        private String attpackId;
        /**
         * Typed Object because the sample value is null, which fixes no type; callers must check
         * with instanceof or cast before using it.
         */
        private Object note;
        /**
         * A long for the same reason as the records' createTime.
         */
        private long createTime;
        /**
         * makeName and makeupPictureId have no key in the sample, so they stay 0 and null unless
         * set. makeName is an int here but a String in MakeUpScenarioListBean.
         */
        private int makeName;
        private String makeupPictureId;

        public String getMakeupPictureId() {
            return makeupPictureId;
        }

        public void setMakeupPictureId(String makeupPictureId) {
            this.makeupPictureId = makeupPictureId;
        }

        public int getMakeName() {
            return makeName;
        }

        public void setMakeName(int makeName) {
            this.makeName = makeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCrewId() {
            return crewId;
        }

        public void setCrewId(String crewId) {
            this.crewId = crewId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        /**
         * Returns the double as stored, with no rounding.
         */
        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getHdStorePath() {
            return hdStorePath;
        }

        public void setHdStorePath(String hdStorePath) {
            this.hdStorePath = hdStorePath;
        }

        public String getSdStorePath() {
            return sdStorePath;
        }

        public void setSdStorePath(String sdStorePath) {
            this.sdStorePath = sdStorePath;
        }

        public String getAttpackId() {
            return attpackId;
        }

        public void setAttpackId(String attpackId) {
            this.attpackId = attpackId;
        }

        /**
         * Returns the untyped note; see the field for why no concrete type is used.
         */
        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
