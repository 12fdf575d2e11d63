// Stand-in for sticky-headers (com.jay.widget), not served: an adapter that names which rows are
// section headers.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
