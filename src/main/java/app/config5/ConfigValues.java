/*
 * Read-only layout settings: padding on both axes, grid column and row counts, and orientation.
 */
package app.config5;

public interface ConfigValues {
    int getPaddingX();

    int getPaddingY();

    int getColumnCount();

    int getRowCount();

    boolean isLandscape();
}
