/*
 * Adds one nullable album-name string, photoAbumName, to the inherited actionCode.
 */
package com.weltanor.makeplay.bean.eventbus;

public class PhotoAlbumEvent extends BaseEvent {
    public String photoAbumName;
}
