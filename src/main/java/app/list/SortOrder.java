/*
 * Declaration order is the dialog's row order, because BandFilterListener picks constants by
 * ordinal.
 */
package app.list;

/**
 * Orders of the network list, in the rows of the sort dialog.
 */
public enum SortOrder {
    TIME,
    SIGNAL,
    SSID,
    CHANNEL
}
