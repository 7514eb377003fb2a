package app.speedtest

/** Where a speed test stands; the meter screen styles its labels by it. */
enum class TestPhase { IDLE, PING, DOWNLOAD, UPLOAD, DONE, ERROR }
