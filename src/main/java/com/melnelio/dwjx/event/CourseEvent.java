package com.melnelio.dwjx.event;

import com.melnelio.dwjx.server.bean.course.GameDataBean;

/**
 * An action from a course page: its type, a finished game's result and the page index to go to.
 */
public class CourseEvent {

    private final int type;
    private GameDataBean gameData;
    private int pageIndex;

    public CourseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setGameData(GameDataBean gameData) {
        this.gameData = gameData;
    }

    public GameDataBean getGameResult() {
        return gameData;
    }

    public void setIndex(int index) {
        this.pageIndex = index;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
