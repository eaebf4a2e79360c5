// Stand-in for datatransport's EventInternal: the app's code only casts to this type.
package com.google.android.datatransport.runtime;

public class EventInternal {
}
