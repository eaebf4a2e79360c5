// Stand-in for datatransport's TransportContext: the app's code only casts to this type.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
