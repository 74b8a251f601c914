/*
 * Immutable event carrying a single count that is set once in the constructor.
 */
package com.model;

public class NotificationCountEvent {

    private int mCount;

    public NotificationCountEvent(int count){
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }
}
