/*
 * Marks calendar days by set membership. The constructor copies the given days into a HashSet,
 * shouldDecorate tests each day against it, and decorate adds a DotSpan of radius 6 in the fixed
 * colour.
 */
package com.dalmelin.Utills;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks the given calendar days with a dot of one colour; a later decorator on the same day is
 * drawn over an earlier one.
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // The copy means later changes to the caller's collection do not change which days are
        // marked.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(6, color));
    }
}
