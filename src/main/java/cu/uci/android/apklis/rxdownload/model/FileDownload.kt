/*
 * Immutable snapshot of one download: its id, lifecycle state, integer progress and file string,
 * with data-class equality and copy.
 */
package cu.uci.android.apklis.rxdownload.model

data class FileDownload(
        val id: String,
        val state: State,
        val progress: Int,
        val file: String) {

    enum class State {
        STATUS_PAUSED,
        STATUS_PENDING,
        STATUS_RUNNING,
        STATUS_SUCCESSFUL,
        STATUS_FAILED,
        STATE_INSTALLING,
        STATUS_NO_INSTALL,
        STATUS_INSTALLED
    }
}
