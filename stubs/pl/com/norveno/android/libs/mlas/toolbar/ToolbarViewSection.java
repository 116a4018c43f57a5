// Stand-in for the maker's mLas library: toolbar sections.
package pl.com.norveno.android.libs.mlas.toolbar;

public enum ToolbarViewSection {
    MAP_TOOLS,
    FOREST_TOOLS,
    CONTEXT_TOOLS
}
