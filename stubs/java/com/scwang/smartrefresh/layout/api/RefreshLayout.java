// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here): the type only, as the app calls none of its methods.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
