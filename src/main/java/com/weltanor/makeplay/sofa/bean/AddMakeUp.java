/*
 * Holds three string identifiers (packet, clothing and makeup) nested inside one idsMap object,
 * matching the sample record's single idsMap key, with plain getters and setters on both levels.
 */
package com.weltanor.makeplay.sofa.bean;

public class AddMakeUp {

    /**
     * idsMap : {"packetId":"db4cdb9e11d7400c9119fd56aa1edb59","clothingId":"1ca1bdf1f3b94347aec7df59197e1b22","makeupId":"69d42c64acc24cea96e8d531af576ecd"}
     */

    private IdsMapBean idsMap;

    /**
     * Returns null until setIdsMap is called or the field is filled, so a chained read like
     * getIdsMap().getMakeupId() needs a null check first.
     */
    public IdsMapBean getIdsMap() {
        return idsMap;
    }

    public void setIdsMap(IdsMapBean idsMap) {
        this.idsMap = idsMap;
    }

    /**
     * The field names must match the keys packetId, clothingId and makeupId. The accessors are
     * declared in a different order from the fields, which has no effect.
     */
    public static class IdsMapBean {

        /**
         * packetId : db4cdb9e11d7400c9119fd56aa1edb59
         * clothingId : 1ca1bdf1f3b94347aec7df59197e1b22
         * makeupId : 69d42c64acc24cea96e8d531af576ecd
         */

        private String packetId;
        private String clothingId;
        private String makeupId;

        public String getPacketId() {
            return packetId;
        }

        public void setPacketId(String packetId) {
            this.packetId = packetId;
        }

        public String getMakeupId() {
            return makeupId;
        }

        public void setMakeupId(String makeupId) {
            this.makeupId = makeupId;
        }

        public String getClothingId() {
            return clothingId;
        }

        public void setClothingId(String clothingId) {
            this.clothingId = clothingId;
        }
    }
}
