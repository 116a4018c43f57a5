// Stand-in for the maker's commons library: releases its resources once.
package pl.com.norveno.android.libs.commons;

public interface Recyclable {
    void recycle();

    boolean isRecycled();
}
