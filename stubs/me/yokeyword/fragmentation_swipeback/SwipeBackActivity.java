// Stand-in for fragmentation_swipeback's me.yokeyword.fragmentation_swipeback.SwipeBackActivity:
// the SupportActivity whose fragments (SwipeBackFragment) can be swiped away from the left edge.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

public class SwipeBackActivity extends SupportActivity {
}
