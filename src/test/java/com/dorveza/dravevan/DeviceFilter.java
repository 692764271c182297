package com.dorveza.dravevan;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of android.widget.Filter filters at once, inside filter(); on a device the
 * filtering runs on a worker thread and the results reach the main looper later (the cuisine search
 * sets its listener after the first filter() call, as it may there). robolectric.properties puts this
 * empty shadow in its place for every test, so the framework's own code runs.
 */
@Implements(android.widget.Filter.class)
public class DeviceFilter {
}
