/*
 * Four int coordinates, a start and an end on each of two axes, with a debug string form.
 */
package com.weltanor.makeplay.bean;

public class FilmedABean {

    public int startAX;
    public int endAX;
    public int startAY;
    public int endAY;

    @Override
    public String toString() {
        // Example: values 1, 5, 2 and 8 give FilmedABean{startAX=1, endAX=5, startAY=2, endAY=8}.
        return "FilmedABean{" +
                "startAX=" + startAX +
                ", endAX=" + endAX +
                ", startAY=" + startAY +
                ", endAY=" + endAY +
                '}';
    }
}
