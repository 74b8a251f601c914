package com.dalmelin.Adapters;

/**
 * Declared as a field type by MyEventsFragment, which lists its events with UpcomingAdapter.
 */
public class ListAdapter {
}
