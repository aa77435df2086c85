/*
 * Empty marker interface; implementing it needs no methods at all.
 */
package cu.uci.android.apklis.mvi

interface MviResult
