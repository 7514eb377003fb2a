package app.heatmap2

/** One placed measurement, kept so that undo can remove it again. */
data class UndoEntry(val x: Float, val y: Float, val sessionId: Long)
