/*
 * Five plain status constants, each carrying no fields or behavior.
 */
package cu.uci.android.apklis.model

enum class AppStatus {
    INSTALLED, UPDATABLE, NOT_INSTALLED, NOT_FOUND, BUY
}
