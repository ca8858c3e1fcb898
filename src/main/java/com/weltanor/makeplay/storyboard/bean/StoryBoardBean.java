/*
 * Holds one page of storyboard results: paging counts plus scene groups, each with its scene
 * number and the list of shots that belong to it.
 */
package com.weltanor.makeplay.storyboard.bean;

import java.util.List;

public class StoryBoardBean {
    public int pageCount;
    public int total;
    public List<ResultListBean> resultList;
    public class ResultListBean{
        public String seriesViewNo;
        public List<StoryBoardListBean> seriesViewNoList;
        public class StoryBoardListBean{
            public int attachmentSize;
            public String hdStorePath;
            public String lensNo;
            public String sdStorePath;
            public String seriesViewNo;
            public String storybordId;
        }
    }
}
