/*
 * Standalone holder of a single StoryBoaryDetailBean reference, null until a caller assigns it.
 */
package com.weltanor.makeplay.bean.eventbus;

import com.weltanor.makeplay.storyboard.bean.StoryBoaryDetailBean;

public class StoryBoardDetailEvent {
    public StoryBoaryDetailBean bb;
}
